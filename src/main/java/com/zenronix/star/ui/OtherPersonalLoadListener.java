package com.zenronix.star.ui;

import android.widget.Toast;

import com.g.a.aj;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserDetailData;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;

import java.util.List;

/**
 * The answers OtherPersonalActivity gets. 28, the user's detail with a page of works: the header
 * is filled, the works go into the feed (the first page replaces it, later pages add to it) and
 * the content shows; without an answer the failure shows. 44 and 40, follow and unfollow: the
 * outcome is shown as a toast.
 */
final class OtherPersonalLoadListener implements ApiCallback {

	private static final int PAGE_SIZE = 10;

	private final OtherPersonalActivity activity;

	OtherPersonalLoadListener(OtherPersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void callbackNotice(int taskType, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		switch (taskType) {
		case OpDefine.OP_GET_FRDDETAIL:
			if (!(result instanceof Pair)) {
				activity.listView.onQueryMoreFinished(false);
				activity.showLoadFailed();
				return;
			}
			Pair<Base, UserDetailData> data = (Pair<Base, UserDetailData>) result;
			if (!isOk(data.first) || data.second == null) {
				showDesc(data.first);
				activity.listView.onQueryMoreFinished(false);
				activity.showLoadFailed();
				return;
			}
			showDetail(data.second);
			break;
		case OpDefine.OP_ATTENTION_FOLLOW:
			showOutcome(result, "关注成功");
			break;
		case OpDefine.OP_ATTENTION_CANCEL_FOLLOW:
			showOutcome(result, "已取消关注");
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void showDetail(UserDetailData detail) {
		activity.userDetail = detail;
		activity.nickNameView.setText(detail.getName());
		activity.levelImage.setImageResource(OtherPersonalActivity.getLevelIcon(
				detail.getLevel() != null ? detail.getLevel().intValue() : 1));
		if (detail.getPhoto() != null) {
			aj.a(activity).a(detail.getPhoto()).a(activity.avatarView);
		}
		List<ArtWorkData> works = detail.getArtWorks();
		if (activity.page <= 1) {
			activity.items.clear();
		}
		if (works != null) {
			activity.items.addAll(works);
		}
		activity.workCountView.setText(String.valueOf(activity.items.size()));
		activity.adapter.notifyDataSetChanged();
		activity.listView.onQueryMoreFinished(works != null && works.size() >= PAGE_SIZE);
		activity.showContent();
	}

	private void showOutcome(Object result, String okText) {
		// follow answers its Base with the follow's id
		if (result instanceof Pair) {
			result = ((Pair<?, ?>) result).first;
		}
		if (result instanceof Base && isOk((Base) result)) {
			Toast.makeText(activity, okText, Toast.LENGTH_SHORT).show();
		} else if (result instanceof Base) {
			showDesc((Base) result);
		} else {
			Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDesc(Base base) {
		if (base != null && base.getDesc() != null) {
			Toast.makeText(activity, base.getDesc(), Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isOk(Base base) {
		return base != null && base.getErrCode() != null && base.getErrCode().intValue() == ErrCode.SUCCESS;
	}
}
