/*
 * Shows the signed-in user's profile, taken from a serialized UserData extra, and lets each row
 * open a separate editor screen. Edited values are read back from Bundle extras on the activity's
 * intent: onNewIntent replaces the stored intent, and onResume runs loadIntentExtras and then
 * refreshViews so the rows show the new values. The back arrow, the system back key and the
 * complete button all call isModified. Back asks whether to save, while complete saves at once.
 * Saving uploads a newly chosen avatar through UploadManager when one exists, and otherwise sends
 * the profile straight to FriendsListTask.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.ArtStyleData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.image.ImageRequestHelper;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.task.FriendsListTask;
import com.zenronix.star.task.ProfileUpdateListener;
import com.zenronix.star.util.ArtLabelLoader;
import com.zenronix.star.util.ChoiceDialogHelper;
import com.zenronix.star.util.DensityUtils;
import com.zenronix.star.util.NetworkUtil;
import com.zenronix.star.util.PhotoPickHelper;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.ToastUtil;
import com.zenronix.star.util.UploadManager;

import java.util.List;

/**
 * 个人信息
 *
 */
public class PersonalCenterActivity3 extends BaseActivity implements View.OnClickListener {

		private TextView titleView;
	    private TextView completeButton;
	    private ImageView backButton;
	    
	    /**
	     * Row content views, assigned by the row-building loop in onCreate rather than looked up
	     * by id.
	     */
	    private TextView nameView;
	    private TextView sexView;
	    private TextView acquirementView;
	    private TextView cityView;
	    private TextView idView;
	    private TextView synopsisView;
	    SimpleDraweeView avatarView;
	    
	    String province;
	    /**
	     * -1 means no label or style is chosen; these values are passed to UserParam unchanged.
	     */
	    int artLabelId = -1;
	    int artStyleId = -1;
	    
	    /**
	     * Set when the avatar row is tapped so picker and crop results share one file path. A
	     * non-null value makes saveProfile upload the file, and it also stops refreshViews from
	     * reloading the remote avatar. A failed or cancelled pick sets it back to null.
	     */
	    String tempPhotoPath = null;
	    String originalPhoto;
	    boolean photoChanged = false;
	    String name;
	    private String acquirement;
	    private String userId;
	    String sex;
	    String city;
	    String synopsis;
	    
	    /**
	     * Sticky flag: isModified only ever sets it to true, so once a change is seen, leaving
	     * always asks first.
	     */
	    private boolean modified = false;
	    
	    private List<ArtLabelData> artLabels;
	    private UserData userData;
	    private ProfileUpdateListener taskListener = new ProfileListener(this);


	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	        
	        View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_personal_center3, null);	    
	        setContentView(contentView);
	        
	        // Labels are loaded before userData is read, because the talent text is resolved by
	        // matching the user's label and style ids against this list.
	        artLabels = ArtLabelLoader.loadArtLabels(this);
	        userData = (UserData) getIntent().getSerializableExtra("userData");

	        RelativeLayout relativeLayoutHeader = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutHeader);
	        
	        backButton = (ImageView) relativeLayoutHeader.findViewById(R.id.homeAsUpIndicator);
	        backButton.setOnClickListener(this);
	        
	        titleView = (TextView) relativeLayoutHeader.findViewById(R.id.main_title);
	        titleView.setVisibility(View.VISIBLE);
	        titleView.setText("个人信息");
	        
	        completeButton = (TextView) relativeLayoutHeader.findViewById(R.id.complete);
	        completeButton.setOnClickListener(this);
	        completeButton.setVisibility(View.VISIBLE);
	        
		    avatarView = (SimpleDraweeView) contentView.findViewById(R.id.person_image);
	        synopsisView = (TextView) contentView.findViewById(R.id.person_synopsis);

	        LinearLayout ll_person_synopsis = (LinearLayout) contentView.findViewById(R.id.ll_person_synopsis);
	        LinearLayout ll_person_image = (LinearLayout) contentView.findViewById(R.id.ll_person_image);
	        
	        avatarView.setOnClickListener(this);
	        ll_person_synopsis.setOnClickListener(this);
	        ll_person_image.setOnClickListener(this);
	        
	        // Parallel arrays: index i picks the row, its caption and the field in the switch
	        // below that receives its content view. Reordering one array without the other and the
	        // switch would mislabel rows.
	        int[] linearIds = new int[]{
	        	R.id.ll_person_id, R.id.ll_person_name, R.id.ll_person_sex, R.id.ll_person_acqierement, R.id.ll_person_city
	        };
	        String[] contentIds = new String[]{
		        	"ID", "昵称", "性别", "才艺", "城市"
		        };
	        
	        for (int i = 0; i < linearIds.length; i++) {
	        	LinearLayout linearId = (LinearLayout) contentView.findViewById(linearIds[i]);
				linearId.setOnClickListener(this);
				
				TextView textView = (TextView) linearId.findViewById(R.id.text);
				textView.setText(contentIds[i]);
				TextView textContent = (TextView)linearId.findViewById(R.id.content);
				switch (i) {
				case 0:
					idView = textContent;
					// The ID row hides its arrow, and onClick has no case for its id, so tapping
					// it does nothing.
					linearId.findViewById(R.id.toPress).setVisibility(View.INVISIBLE);
					break;
				case 1:
					nameView = textContent;
					break;
				case 2:
					sexView = textContent;
					break;
				case 3:
					acquirementView = textContent;
					break;
				case 4:
					cityView = textContent;
					break;
				}
			}

	        if (userData != null) {
	        	name = userData.getName();
	        	userId = userData.getId().toString();
	        	sex = userData.getSex();
		        originalPhoto = userData.getPhoto();
	            // Builds the talent text from the label name, with "/" and the style name appended
	            // for a matching style id. For example, label "Dance" with style "Jazz" gives
	            // "Dance/Jazz". The text stays null when no label matches.
	            if (artLabels != null && userData.getArtLabel() != null) {
	                artLabelId = userData.getArtLabel();
	                if (userData.getArtStyle() != null) {
	                    artStyleId = userData.getArtStyle();
	                }
	                for (int i = 0; i < artLabels.size(); i++) {
	                    int id = artLabels.get(i).getId();
	                    if (artLabelId == id) {
	                    	acquirement = artLabels.get(i).getName();
	                        if (artLabels.get(i).getStyles() != null) {
	                            for (int j = 0; j < artLabels.get(i).getStyles().size(); j++) {
	                                int sId = ((ArtStyleData) artLabels.get(i).getStyles().get(j)).getId();
	                                if (artStyleId == sId) {
	                                    acquirement += "/" + ((ArtStyleData) artLabels.get(i).getStyles().get(j)).getName();
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            province = userData.getProv();
		        city = userData.getCity();
	        	synopsis = userData.getIntro();
	        }

	    	refreshViews();
	    }
	    
	    /**
	     * Copies the current field values into the views. Nothing is read back from the views, so
	     * the fields are the only source of truth.
	     */
	    private void refreshViews() {
        	nameView.setText(name);
        	idView.setText(userId);
        	sexView.setText(sex);
        	acquirementView.setText(acquirement);
        	String cityStr = "";
        	// City is shown only after a non-empty province and is joined with no separator: "广东"
        	// + "深圳" gives "广东深圳". An empty province shows "" even when city is set.
        	if (!TextUtils.isEmpty(province)) {
        		cityStr = province;
        		if (!TextUtils.isEmpty(city)) {
        			cityStr += city;
        		}
			}
        	cityView.setText(cityStr);
        	synopsisView.setText(synopsis);
        	
            // The remote photo is loaded as a 68dp square only while no local photo path exists,
            // so a freshly picked image is not overwritten.
            if (tempPhotoPath == null && userData != null && !StringUtils.isEmpty(userData.getPhoto())) {
				DraweeController draweeController = ImageRequestHelper.buildController(
						ImageRequestHelper.buildImageRequest(avatarView,
								userData.getPhoto(),
								DensityUtils.dip2px(getApplicationContext(), 68F),
								DensityUtils.dip2px(getApplicationContext(), 68F)),
						avatarView);
				avatarView.setController(draweeController);
            } 
	    }


	    
	    @Override
	    public void onClick(View view) {
	    	switch (view.getId()) {
				case R.id.ll_person_name:
					Intent personNameIntent = new Intent(PersonalCenterActivity3.this, PersonNameActivity.class);// 个人-姓名
					Bundle nameBundle = new Bundle();
					// Only the name and synopsis editors receive the current value, wrapped in a
					// Bundle under the same key as the extra. The sex, talent and city editors are
					// started with no data.
					nameBundle.putString("name", name);
					personNameIntent.putExtra("name",nameBundle);
					startActivity(personNameIntent);
					break;
				case R.id.ll_person_sex:
					Intent PaersonSexIntent = new Intent(PersonalCenterActivity3.this, PersonSexActivity.class);// 个人-性别
					startActivity(PaersonSexIntent);
					break;
				case R.id.ll_person_acqierement:
					Intent PaersonAcqierementIntent = new Intent(PersonalCenterActivity3.this, PersonAcqierementActivity.class);// 个人-才艺
					startActivity(PaersonAcqierementIntent);
					break;
				case R.id.ll_person_city:
					Intent PaersonCityIntent = new Intent(PersonalCenterActivity3.this, PersonCityActivity.class);// 个人-城市
					startActivity(PaersonCityIntent);
					break;
				case R.id.ll_person_synopsis:
					Intent personSynopsisIntent = new Intent(PersonalCenterActivity3.this, PersonSynopsisActivity.class);// 个人-简介
					Bundle synopsisBundle = new Bundle();
					synopsisBundle.putString("synopsis", synopsis);
					personSynopsisIntent.putExtra("synopsis",synopsisBundle);
					startActivity(personSynopsisIntent);
					break;
		        case R.id.homeAsUpIndicator:
		        	// Back with changes goes through the save prompt, and back without changes
		        	// just closes.
		        	if (isModified()) {
	                    confirmExit();
					} else {
		        		finish();
					}
		            break;
		        case R.id.complete:
		        	// Complete saves directly without prompting, or closes when nothing changed.
		        	if (isModified()) {
	                    saveProfile();
					} else {
		        		finish();
					}
	            	break;
				case R.id.ll_person_image:
					// The temp path is created before the chooser opens, so the camera, gallery
					// and crop results in onActivityResult all write to the same file.
					tempPhotoPath = StarApp.getTempFilePath(PersonalCenterActivity3.this, "tempVHeadideo");
					ChoiceDialogHelper.showChoiceDialog(PersonalCenterActivity3.this, "请选择", R.drawable.indicator_autocrop, new PhotoChooseListener(this));
					break;
				default:
					break;
			}
	    }
	    
	    private void confirmExit(){
	    	// Extras are reapplied first, so the prompt reflects the latest edits. With no
	    	// userData or no stored name, the activity closes without asking.
	    	loadIntentExtras();
	    	if (userData == null || userData.getName() == null) {
				finish();
				return;
			}
	        showConfirmDialog("修改数据", "你的个人资料已修改，退出前要保存吗?", "保存", "不保存", new SaveConfirmListener(this) , new DiscardListener(this));
	    }

	    /**
	     * Each Bundle extra overrides its field only when present, and absent extras leave fields
	     * as they were. The extras stay on the intent, so repeated calls from onResume,
	     * confirmExit and saveProfile reapply the same values.
	     */
	    private void loadIntentExtras() {
	        getIntent().getBundleExtra("style");
	        Bundle sexExtras = getIntent().getBundleExtra("sex");
	        if (sexExtras != null) {
	            sex = sexExtras.getString("sex");
	        }
	        Bundle synoExtras = getIntent().getBundleExtra("synopsis");
	        if (synoExtras != null) {
	        	synopsis = synoExtras.getString("synopsis");
	        }
	        Bundle nameExtras = getIntent().getBundleExtra("name");
	        if (nameExtras != null) {
	        	name = nameExtras.getString("name");
	        }
	        Bundle idExtras = getIntent().getBundleExtra("id");
	        if (idExtras != null) {
	        	userId = idExtras.getString("id");
	        }
	        Bundle cityExtras = getIntent().getBundleExtra("city");
	        if (cityExtras != null) {
	        	province = cityExtras.getString("pro");
	        	city = cityExtras.getString("city");
	        }
            // The "style" Bundle carries list positions, not ids. mArtLableId indexes artLabels
            // and mArtStyleId indexes that label's styles, and both are converted to real ids
            // here. Bundle.getInt returns 0 for a missing key, which would select the first
            // position.
            Bundle styleExtras = getIntent().getBundleExtra("style");
            if (styleExtras != null && styleExtras.getInt("mArtLableId") != -1) {
                int mArtLableId = styleExtras.getInt("mArtLableId");
                String artLabelName = artLabels.get(mArtLableId).getName();
                artLabelId = artLabels.get(mArtLableId).getId();

                String artStyleName = null;
                if (styleExtras.getInt("mArtStyleId") != -1) {
                    int mArtStyleId = styleExtras.getInt("mArtStyleId");
                    artStyleName = ((ArtStyleData) artLabels.get(mArtLableId).getStyles().get(mArtStyleId)).getName();
                    artStyleId = ((ArtStyleData) artLabels.get(mArtLableId).getStyles().get(mArtStyleId)).getId();
                }

                // Label "A" with style "B" gives "A/B", and with no style it gives just "A". When
                // no style is chosen, artStyleId keeps its earlier value.
                if (artLabelName != null && artStyleName != null) {
                    acquirement = artLabelName + "/" + artStyleName;
                } else acquirement = artLabelName;
            }
	    }
	    
	    /**
	     * Requires a network connection and a non-empty name, with extras reapplied before the
	     * check. The progress message appears after the upload or the task has started, whichever
	     * path is taken.
	     */
	    final void saveProfile() {
            if (NetworkUtil.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
            	loadIntentExtras();
            	boolean valid = true;
    			
    			if(StringUtils.isEmpty(name))
    			{
    				valid = false;
    				showToast("您还未输入昵称!");
    			}
    			
    			if (valid) {
    				if (tempPhotoPath != null) {
    	                    UploadParam param = new UploadParam();
	                        // The upload file name is the part of the path after the last "/", so
	                        // "/x/y.jpg" gives "y.jpg".
	                        String fileName = tempPhotoPath.substring(tempPhotoPath.lastIndexOf("/") + 1, tempPhotoPath.length());
	                        param.setFileName(fileName);
	                        param.setType(4);
	                        param.setFilePath(tempPhotoPath);
	                        param.setBlockSize(10000);
	        				param.setCacheMode(2);
	                        param.setFileCount(4);
	                        UploadManager manager = UploadManager.getInstance();
	                        // The listener is attached to the shared UploadManager instance before
	                        // upload is called, so upload callbacks reach this activity's
	                        // UploadListener.
	                        manager.uploadListener = new UploadListener(this);
	                        manager.upload(param, false);
					} else {
						submitProfile("");
					}
    				showProgress("正在修改个人信息...");
    			}
            } else {
            	String networkStr = StarApp.getInstance().getBaseContext().getResources().getString(R.string.the_current_network);
                ToastUtil.show(StarApp.getInstance(), networkStr);
            }
	    }

        /**
         * The photo is set only for a non-empty url, so submitProfile("") leaves the photo field
         * unset. All the other fields, including -1 ids, are sent as they stand.
         */
        private void submitProfile(String url) {
        	UserParam taskParam = new UserParam();
        	if (!TextUtils.isEmpty(url)) {
        		taskParam.setPhoto(url);
			}
            taskParam.setName(name);
            taskParam.setSex(sex);
            taskParam.setCity(city);
            taskParam.setIntro(synopsis);
            taskParam.setArtLabel(artLabelId);
            taskParam.setArtStyle(artStyleId);
            taskParam.setProv(province);
            new FriendsListTask(taskListener, 4, taskParam).execute(new Void[0]);
        }
	    
	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Reapplying extras before refreshing is what makes edits made in the editor screens
	        // visible on return.
	        loadIntentExtras();
	        refreshViews();
	    }
	    
	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // Without setIntent, getIntent would keep returning the first intent and
	        // loadIntentExtras would never see the extras of the new one.
	        setIntent(intent);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Request codes 105 and 106 branch on API level: levels 19 and up, 14 and 15 go
	        // straight to PhotoPickHelper's direct handlers, while other levels take the crop or
	        // legacy path. Code 107 always crops.
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {
	                case 105:
	                    if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.VERSION.SDK_INT == 15 || android.os.Build.VERSION.SDK_INT == 14) {
	                        PhotoPickHelper.handlePickedImage(PersonalCenterActivity3.this, tempPhotoPath, data);
	                    } else PhotoPickHelper.cropImage(PersonalCenterActivity3.this, tempPhotoPath, new CropListener(this));
	                    break;
	                case 106:
	                    if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.VERSION.SDK_INT == 15 || android.os.Build.VERSION.SDK_INT == 14 ) {
	                    PhotoPickHelper.handleChosenPicture(PersonalCenterActivity3.this, tempPhotoPath);
	                    } else PhotoPickHelper.handleChosenPictureLegacy(PersonalCenterActivity3.this, tempPhotoPath);
	                    break;
	                case 107:
	                    PhotoPickHelper.cropImage(PersonalCenterActivity3.this, tempPhotoPath, new CropListener(this));
	                    break;
	                default:
	                    break;
	            }
	        } else {
	            // Any non-OK result clears the temp path, so a later save does not upload and
	            // refreshViews shows the remote avatar again. The failure toast is skipped for
	            // request code 107.
	            if (requestCode != 107) {
				    Toast.makeText(PersonalCenterActivity3.this, "指定头像失败", Toast.LENGTH_SHORT).show();
				    tempPhotoPath = null;
				}
	            tempPhotoPath = null;
	        }
	    }

	    @Override
	    public void onBackPressed() {
	    	// Same decision as the header back arrow, so the system back key cannot bypass the
	    	// save prompt.
	    	if (isModified()) {
                confirmExit();
			} else {
				finish();
			}
	    }
	    
	    /**
	     * Without userData it returns the stored flag, which starts false. Otherwise each original
	     * field that is non-null is compared with its current value, and any difference sets the
	     * flag. Fields that were null in userData are skipped, so filling one in is not counted as
	     * a change. The ids compare boxed Integer with int: a stored label 5 equals artLabelId 5.
	     */
	    private boolean isModified() {
	    	if (userData == null) {
				return modified;
			}
	    	
	    	if (userData.getName() != null && !userData.getName().equals(name)
	    			|| userData.getPhoto() != null && !userData.getPhoto().equals(originalPhoto)
	    			|| userData.getSex() != null && !userData.getSex().equals(sex)
	    			|| userData.getArtLabel() != null && !userData.getArtLabel().equals(artLabelId)
	    			|| userData.getArtStyle() != null && !userData.getArtStyle().equals(artStyleId)
	    			|| userData.getCity() != null && !userData.getCity().equals(city)
	    			|| userData.getProv() != null && !userData.getProv().equals(province)
	    			|| userData.getIntro() != null && !userData.getIntro().equals(synopsis)) {
				modified = true;
			}
	    	
	    	return modified;
	    }

}//end class
