/*
 * List adapter that shows each MComment as a row: author header, message text with an optional
 * reply prefix, location, images, a voice clip and file attachments. getView reuses rows through a
 * ViewHolder kept in the view tag, so each part resets the visibility and content it may have
 * changed for an earlier comment. Voice playback state is shared across rows through the static
 * NeedModifyUtil.playFileID, which VOnClickListener reads to pick its icon and writes from player
 * callbacks. Row clicks and long clicks go to an optional CommentListener unless the visitor check
 * blocks them.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.component.media.DJPlayer;
import com.cydetia.mobile.android.framework.component.media.handler.IPlayerListener;
import com.cydetia.mobile.android.framework.component.media.utils.AudioPlayerImageView;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;
import com.cydetia.view.feed.util.FeedViewUtils;
import com.cydetia.view.feed.view.FeedHeaderView;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.provider.impl.MemberIntegralDao;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.FileActivity;
import com.cydetia.view.other.component.net.SoundDownloadUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.NeedModifyUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.MTextView;
import com.cydetia.view.other.widget.NineImageView;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends MBaseAdapter {
	/**
	 * Holds the caller's list rather than a copy; getCount reads its size directly, so the list
	 * must not be null.
	 */
	private List<MComment> mCommentList;
	/**
	 * The access token and community ID are passed to the image grid and to FileActivity so they
	 * can fetch attachments.
	 */
	private String mAccessToken;
	private String mCommunityID;
	private String mUserID;

	public CommentAdapter(Context context, List<MComment> commentList,
			String accessToken, String userID, String communityID) {
		super(context);
		this.mCommentList = commentList;
		this.mAccessToken = accessToken;
		this.mCommunityID = communityID;
		this.mUserID = userID;
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item IDs are positions, so they do not stay the same when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final because the click listeners built below still use it after getView
		// returns.
		final MComment mComment = mCommentList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// New rows inflate the layout once and cache their child views in a ViewHolder stored
			// as the tag; reused rows take the holder back from the tag.
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_comment, null);
			// A view inflated with a null parent has no layout params, so params as wide as the
			// list are set before the list adds it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
			holder.publishView = (FeedHeaderView) convertView.findViewById(R.id.publishView);
			holder.adapter_comment_content = (TextView) convertView.findViewById(R.id.adapter_comment_content);
			holder.location_ll = (LinearLayout) convertView.findViewById(R.id.location_ll);
			holder.comment_img_ll = (LinearLayout) convertView.findViewById(R.id.comment_img_ll);
			holder.comment_imgs = (NineImageView) convertView.findViewById(R.id.comment_imgs);
			holder.attachment_ll = (LinearLayout) convertView.findViewById(R.id.attachment_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tag, level badge and avatar click are cleared first because a reused row may carry them
		// from another comment; further down, only comments that need them turn them back on.
		holder.publishView.getTagName().setVisibility(View.GONE);// 隐藏标签
		holder.publishView.getUserLevel().setVisibility(View.GONE);
		holder.publishView.getUserHead().setOnClickListener(null);
		holder.publishView.getUserHead().setClickable(false);
		// The default avatar is one of three drawables, chosen by the app code and then by the
		// company key resource. If the author ID is present, the loaded avatar later replaces it.
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
			holder.publishView.getUserHead().setImageResource(R.drawable.user_head_def_xlt);
		} else {
			String companyID = mContext.getString(R.string.company_key); // 企业id
			if (companyID.equals("6816471952741844684")) {
				holder.publishView.getUserHead().setImageResource(R.drawable.user_head_def_jth);
			} else {
				holder.publishView.getUserHead().setImageResource(R.drawable.user_head_def);
			}

		}
		// Without an author ID, the row keeps the default avatar and has no avatar click.
		if (!StringUtil.isEmpty(mComment.getAuthorID())) {
			// The crown badge is shown only for this one app code, and only when the local member
			// record exists and its level is nonzero.
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("024")) {
				MemberIntegralDao dao = new MemberIntegralDao(mContext);
				if (dao.findMemberByPid(DJCacheUtil.readPersonID(), mComment.getAuthorID()) != null) {
					MMemberIntegral member = dao.findMemberByPid(DJCacheUtil.readPersonID(), mComment.getAuthorID());
					if (member.getLevel() != 0) {
						holder.publishView.getUserLevel().setVisibility(View.VISIBLE);
						holder.publishView.getUserLevel().setBackgroundResource(Utils.getCrownDrawble(member.getLevel()));
					}
				}
			}
			// Opening the author's profile is skipped when the visitor check reports that access
			// must be requested.
			holder.publishView.getUserHead().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//非完善资料访客模式
					if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
						
						Intent intent = new Intent(mContext, PersonActivity.class);
						intent.putExtra("personID", mComment.getAuthorID());
						mContext.startActivity(intent);
					}
				}
			});
			// Loads the author's avatar over the default set above.
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mComment.getAuthorID(), "1"), holder.publishView.getUserHead());
		}

		holder.publishView.getPublishAuthor().setText(StringUtil.filterNull(mComment.getAuthorName()));
		if (!StringUtil.isEmpty(mComment.getCommentTime())) {
			// The time is formatted against the current date. An empty time clears any text left
			// from a reused row.
			holder.publishView.getPublishTime().setText(DateUtil.getDateFot(new Date(), mComment.getCommentTime()));
		} else {
			holder.publishView.getPublishTime().setText("");
		}
		// The hidden tag shows whenever messageHiding is non-null, whatever its value.
		if (mComment.getMessageHiding() != null) {
			holder.publishView.getHiddenTag().setVisibility(View.VISIBLE);
		} else {
			holder.publishView.getHiddenTag().setVisibility(View.GONE);
		}
		// The message goes through SpannableUtil; if that yields null or an empty result, the text
		// view is hidden even though the raw message was not empty.
		if (!StringUtil.isEmpty(mComment.getMessage())) {
			SpannableStringBuilder spannable = SpannableUtil.getSpannableString(mContext, null, mComment.getMessage(), null, true);
			if (spannable != null && spannable.length() > 0) {
				holder.adapter_comment_content.setVisibility(View.VISIBLE);
				holder.adapter_comment_content.setMovementMethod(MTextView.LocalLinkMovementMethod.getInstance());
				if (StringUtil.isEmpty(mComment.getToAuthorName())) {
					holder.adapter_comment_content.setText(spannable);
				} else {
					// The reply prefix (the btn_recommend string, the target author name and a
					// colon) is added only when replyType is set and nonzero. For example, target
					// name A with replyType 1 gives the prefix, then "A:", then the message; with
					// a null or 0 replyType only the message shows.
					if (mComment.getReplyType() != null && mComment.getReplyType() != 0) {
						holder.adapter_comment_content.setText(mContext.getResources().getString(R.string.btn_recommend) + mComment.getToAuthorName() + ":");
						holder.adapter_comment_content.append(spannable);
					} else {
						holder.adapter_comment_content.setText(spannable);
					}
				}
			} else {
				holder.adapter_comment_content.setVisibility(View.GONE);
			}
		} else {
			holder.adapter_comment_content.setVisibility(View.GONE);
		}

		// 评论地址
		FeedViewUtils.setupLocation(mContext, null, holder.location_ll, mComment.getLbs());

		// Images come from the pics list when it has entries. Otherwise they come from the
		// comma-separated picID string, paired by index with picName.
		if (mComment.getPics() != null && mComment.getPics().size() > 0) {
			holder.comment_img_ll.setVisibility(View.VISIBLE);
			List<MAttachment> imgList = mComment.getPics();
			holder.comment_imgs.setImageList(1, null, mContext, mAccessToken, mCommunityID, imgList);
		} else if (StringUtil.isNotEmpty(mComment.getPicID())) {
			// 评论图片
			holder.comment_img_ll.setVisibility(View.VISIBLE);
			String[] pic = mComment.getPicID().split(",");
			String[] picNames = null;
			if (!StringUtil.isEmpty(mComment.getPicName())) {
				picNames = mComment.getPicName().split(",");
			}
			List<MAttachment> imageItems = new ArrayList<MAttachment>();
			for (int i = 0; i < pic.length; i++) {
				MAttachment imageItem = new MAttachment();
				imageItem.setFileID(pic[i]);
				// A name is used only if picNames has a non-empty entry at the same index;
				// otherwise a millisecond timestamp plus .jpg is generated. For example, IDs "a,b"
				// with names "x.jpg" give x.jpg for a and a timestamp name for b.
				if (picNames != null && i < picNames.length && !StringUtil.isEmpty(picNames[i])) {
					imageItem.setFileName(picNames[i]);
				} else {
					imageItem.setFileName(System.currentTimeMillis() + ".jpg");
				}

				imageItems.add(imageItem);
			}
			holder.comment_imgs.setImageList(1, null, mContext, mAccessToken, mCommunityID, imageItems);
		} else {
			holder.comment_img_ll.setVisibility(View.GONE);
		}
		// 语音
		LinearLayout v_ll = (LinearLayout) convertView.findViewById(R.id.voice_ll);
		if (!StringUtil.isEmpty(mComment.getSoundID())) {
			LinearLayout voice_play_ll = (LinearLayout) convertView.findViewById(R.id.voice_play_ll);
			ImageView button_play = (ImageView) convertView.findViewById(R.id.button_play);
			AudioPlayerImageView play_level = (AudioPlayerImageView) convertView.findViewById(R.id.play_level);
			TextView void_length = (TextView) convertView.findViewById(R.id.void_length);
			// Sound IDs and names are paired by index like the images, but only the first ID
			// reaches the click listener, so a comment plays one clip.
			String[] soundIDs = mComment.getSoundID().split(",");
			String[] soundNames = null;
			if (!StringUtil.isEmpty(mComment.getSoundName())) {
				soundNames = mComment.getSoundName().split(",");
			}
			List<MAttachment> soundItems = new ArrayList<MAttachment>();
			for (int i = 0; i < soundIDs.length; i++) {
				MAttachment soundItem = new MAttachment();
				soundItem.setFileID(soundIDs[i]);
				if (soundNames != null && i < soundNames.length && !StringUtil.isEmpty(soundNames[i])) {
					soundItem.setFileName(soundNames[i]);
				} else {
					soundItem.setFileName(System.currentTimeMillis() + ".amr");
				}

				soundItems.add(soundItem);
			}
			v_ll.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind, so its constructor syncs the icon with the
			// shared playing ID for this row.
			v_ll.setOnClickListener(new VOnClickListener(mContext, soundItems.get(0).getFileID(), button_play, play_level));
			void_length.setVisibility(View.VISIBLE);

			// The length is the soundLength value followed by two apostrophes; for example, 12
			// shows as 12''.
			void_length.setText(mComment.getSoundLength() + "''");
		} else {
			v_ll.setVisibility(View.GONE);
		}

		// 附件
		if (StringUtil.isEmpty(mComment.getFileID())) {
			holder.attachment_ll.setVisibility(View.GONE);
		} else {
			holder.attachment_ll.setVisibility(View.VISIBLE);
			// The attachment rows are rebuilt from scratch because a reused row may still hold
			// views added for another comment.
			holder.attachment_ll.removeAllViews();
			String[] fID = mComment.getFileID().split(",");
			String[] fName = null;
			if (!StringUtil.isEmpty(mComment.getFileName())) {
				fName = mComment.getFileName().split(",");
			}
			List<MAttachment> fileItems = new ArrayList<MAttachment>();
			for (int i = 0; i < fID.length; i++) {
				MAttachment fileItem = new MAttachment();
				fileItem.setFileID(fID[i]);
				if (fName != null && i < fName.length && !StringUtil.isEmpty(fName[i])) {
					fileItem.setFileName(fName[i]);
					// The suffix is everything after the last dot. With no dot, lastIndexOf
					// returns -1, so the whole name becomes the suffix: report.pdf gives pdf, and
					// README gives README.
					fileItem.setFileSuffix(fName[i].substring(fName[i].lastIndexOf(".") + 1));
				} else {
					// Without a name, the attachment gets a timestamp name and no suffix.
					fileItem.setFileName(System.currentTimeMillis() + "");
				}
				fileItems.add(fileItem);
			}
			for (final MAttachment mAttachment : fileItems) {
				if (mAttachment != null) {
					View view = View.inflate(mContext, R.layout.file_list_item, null);
					ImageView iv_file = (ImageView) view.findViewById(R.id.attach_icon);
					TextView tv_fileName = (TextView) view.findViewById(R.id.attach_name);
					tv_fileName.setMaxEms(8);
					TextView tv_fileSize = (TextView) view.findViewById(R.id.attach_size);

					FileUtil.fileView(mContext, iv_file, mAttachment.getFileSuffix(), "45");
					tv_fileName.setText(mAttachment.getFileName());
					// Each attachment row is 45dp high with a 5dp top margin, converted to pixels
					// for the device.
					LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(mContext, 45));
					sparams.topMargin = PhoneUtil.dip2px(mContext, 5);
					holder.attachment_ll.addView(view, sparams);
					// When the attachment carries no size, a fixed 1KB label is shown.
					if (mAttachment.getFileSize() != null) {
						tv_fileSize.setText(FileUtil.FormetFileSize(mAttachment.getFileSize()));
					} else {
						tv_fileSize.setText("1KB");
					}

					// Opens FileActivity with the token, the community ID and the attachment as
					// extras.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, FileActivity.class);
							intent.putExtra("accessToken", mAccessToken);
							intent.putExtra("communityID", mCommunityID);
							intent.putExtra("mAttachment", mAttachment);
							mContext.startActivity(intent);
						}
					});
				}
			}
		}

		// The listener field is read at click time, so a CommentListener set after binding is
		// still used.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//非完善资料访客模式
				if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
					
					if (commentListener != null) {
						commentListener.clickComment(mComment);
					}
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				//非完善资料访客模式
				if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
					
					if (commentListener != null) {
						commentListener.longClickComment(mComment);
					}
				}
				// Returning false leaves the long press unconsumed, so Android can still deliver a
				// normal click when the finger lifts, and both listener methods may run.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * 此类主要重写播放语音按钮点击时间
	 * 
	 */
	public class VOnClickListener implements View.OnClickListener {
		public Context context;
		ImageView buttonPlay;
		AudioPlayerImageView play_level;
		String fileID;

		/**
		 * Sets the icon and level animation to match whether this file is the one that playFileID
		 * marks as playing, so a rebound row shows playback that is still running.
		 */
		public VOnClickListener(Context context, String fileID, ImageView imageView, AudioPlayerImageView play_level) {
			this.context = context;
			this.fileID = fileID;
			if (fileID.equals(NeedModifyUtil.playFileID)) {
				imageView.setImageResource(R.drawable.button_stop);
				play_level.start();
			} else {
				imageView.setImageResource(R.drawable.button_play);
				play_level.stop();
			}

			this.buttonPlay = imageView;
			this.play_level = play_level;
			Logger.E("===" + NeedModifyUtil.playFileID);
		}

		@Override
		public void onClick(View v) {
			// Tapping the clip that playFileID marks as playing stops the shared player instead of
			// starting another.
			if (fileID.equals(NeedModifyUtil.playFileID)) {
				DJPlayer.player().stop();
			} else {
				// A non-empty path returned by loadSound is played right away below. The callback
				// plays the path passed to onSoundLoaded, and on download failure it clears the
				// playing ID, resets the icon and shows a toast.
				String uri = SoundDownloadUtil.loadSound(context, DJCacheUtil.readToken(), DJCacheUtil.readCommunityID(), fileID, new SoundDownloadUtil.ISoundCallback() {
					@Override
					public void onSoundLoaded(String path) {
						DJPlayer.player().play(path, new IPlayerListener() {
							@Override
							public void onPlayStop() {
								// Clearing the shared ID on stop lets rows bound later show the
								// play icon again.
								NeedModifyUtil.playFileID = null;
								play_level.stop();
								buttonPlay.setImageResource(R.drawable.button_play);
							}

							@Override
							public void onPlayStart() {
								// Recording this file as the playing one makes rows bound later
								// show the stop icon for it.
								NeedModifyUtil.playFileID = fileID;
								buttonPlay.setImageResource(R.drawable.button_stop);
								play_level.start();
							}

							@Override
							public void onProgress(int time) {
							}

							@Override
							public void onDurationGaint(int second) {
							}
						});
					}

					@Override
					public void onSoundError() {
						NeedModifyUtil.playFileID = null;
						buttonPlay.setImageResource(R.drawable.button_play);
						DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.base_feed_view_download_failed));
					}
				});
				if (!StringUtil.isEmpty(uri)) {
					DJPlayer.player().play(uri, new IPlayerListener() {
						@Override
						public void onPlayStop() {
							NeedModifyUtil.playFileID = null;
							play_level.stop();
							buttonPlay.setImageResource(R.drawable.button_play);
						}

						@Override
						public void onPlayStart() {
							NeedModifyUtil.playFileID = fileID;
							buttonPlay.setImageResource(R.drawable.button_stop);
							play_level.start();
						}

						@Override
						public void onProgress(int time) {
						}

						@Override
						public void onDurationGaint(int second) {
						}
					});
				}
			}
		}

	}

	/**
	 * Optional; while it is null, row clicks and long clicks do nothing.
	 */
	public void setCommentListener(CommentListener commentListener) {
		this.commentListener = commentListener;
	}

	private CommentListener commentListener;

	public interface CommentListener {
		void clickComment(MComment mComment);

		void longClickComment(MComment mComment);
	}

	/**
	 * Caches the child views found once per inflated row so that reused rows skip the lookups.
	 */
	public class ViewHolder {
		FeedHeaderView publishView;
		TextView adapter_comment_content;
		NineImageView comment_imgs;
		LinearLayout adapter_comment_voice_ll;
		LinearLayout adapter_comment_voice_play_ll;
		LinearLayout comment_img_ll;
		LinearLayout attachment_ll;

		public LinearLayout location_ll;
	}

}
