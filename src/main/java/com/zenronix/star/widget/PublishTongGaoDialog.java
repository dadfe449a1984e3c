/*
 * Builds a dialog that shows an offline activity's image and note and lets the user type text to
 * share. Touching outside the dialog does not close it. Builder.create inflates the layout, looks
 * up its views into Builder fields, then calls setView, which reads the data object and wires the
 * two click handlers; the view is added to the dialog last. Both handlers dismiss the dialog
 * stored in the Builder field, so each create call replaces the dialog those handlers close. The
 * share handler hands the typed text to the listener given to the Builder.
 */
package com.zenronix.star.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.OfflineActivityData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;

/**
 * 发布 通告
 */
@SuppressLint("InflateParams") public class PublishTongGaoDialog extends Dialog {
	
		public PublishTongGaoDialog(Context context) {
			super(context);
		}
		
		public PublishTongGaoDialog(Context context, int theme) {
			super(context, theme);
		}
		
		public static class Builder {
				private Context              context;
				private PublishTongGaoDialog dialog;
				private ImageView            iv_back;
				private EditText             et_content;
				private SimpleDraweeView     sdv_tonggao_pic;
				private TextView             tv_tonggao_desc, tv_share;
				private PublishDialogShareClickListener mListener;
				
				/**
				 * The listener may be null; the share button then only dismisses the dialog.
				 */
				public Builder(Context context, PublishDialogShareClickListener listener) {
					this.context = context;
					mListener = listener;
				}
				
				/**
				 * Create the custom dialog
				 */
				public PublishTongGaoDialog create(OfflineActivityData offlineActivityData) {
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// instantiate the dialog with the custom Theme
					dialog = new PublishTongGaoDialog(context, R.style.Dialog);
                    dialog.setCanceledOnTouchOutside(false);
					View layout = inflater.inflate(R.layout.dialog_publish_tonggao_layout, null);
					
					iv_back = (ImageView)layout.findViewById(R.id.iv_back);
					et_content = (EditText)layout.findViewById(R.id.et_tonggao_content);
					sdv_tonggao_pic = (SimpleDraweeView)layout.findViewById(R.id.sdv_tonggao_pic);
					tv_tonggao_desc = (TextView)layout.findViewById(R.id.tv_tonggao_desc);
					tv_share = (TextView)layout.findViewById(R.id.tv_share);
                    // Must run after the view lookups and after dialog is assigned, because
                    // setView uses those fields; offlineActivityData must be non-null since its
                    // getters are called at once.
                    setView(offlineActivityData);
					dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					return dialog;
				}
				
				private void setView(OfflineActivityData offlineActivityData) {
					iv_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
                    // When StrUtil.isEmpty reports the URL empty, no controller is set and the
                    // view keeps its layout default; otherwise the request is sized to 60 passed
                    // through UIUtils.dip2px for both width and height.
                    if (!StrUtil.isEmpty(offlineActivityData.getUrl())) {
                        ImageRequest mRequest = ConfigConstants.getImageRequest(sdv_tonggao_pic, offlineActivityData.getUrl(), UIUtils.dip2px(60), UIUtils.dip2px(60));
                        DraweeController mController = ConfigConstants.getDraweeController(mRequest, sdv_tonggao_pic);
                        sdv_tonggao_pic.setController(mController);
                    }

					tv_tonggao_desc.setText(offlineActivityData.getNote());
					tv_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								// The text is read at click time, so it reflects whatever the user
								// has typed up to then.
								String content = et_content.getText().toString();
								mListener.publishDialogShareClick(content);
							}
							dialog.dismiss();
						
						}
					});
				}
		}
		
		public interface PublishDialogShareClickListener {
			void publishDialogShareClick(String content);
		}
}
