package com.zenronix.star.data.loader;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;
import com.zenronix.star.task.TribeCallback;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.TribeServiceTask;

/**
 * Fetches a tribe's information (op 77 of the app's TribeServiceTask) and gives it to a callback
 * when it is of the loader's type; a failed request gives nothing.
 */
public class TribeLoader {


	private final RequestBuilder builder;
	private final Class<? extends TribeData> type;

	private TribeLoader(RequestBuilder builder, Class<? extends TribeData> type) {
		this.builder = builder;
		this.type = type;
	}

	public static TribeLoader create(RequestBuilder builder, Class<? extends TribeData> type) {
		return new TribeLoader(builder, type);
	}

	/**
	 * Fetches the tribe of that id; first is the start of the page, or -1 for no paging.
	 */
	public void request(final TribeCallback callback, int first, Integer id) {
		new TribeServiceTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception e) throws Exception {
				if (e != null || !(result instanceof Pair)) {
					return;
				}
				Pair<?, ?> pair = (Pair<?, ?>) result;
				Base base = pair.first instanceof Base ? (Base) pair.first : null;
				if (base != null && base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS
						&& type.isInstance(pair.second) && callback != null) {
					callback.onTribeLoaded((TribeData) pair.second);
				}
			}
		}, OpDefine.OP_GET_TRIBE_TRIBEINFO, builder.build(first, id)).execute();
	}
}
