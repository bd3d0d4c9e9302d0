/*
 * Serializable comment record holding the author, time, text, reply target, location and
 * attachments. Pictures come both as an MAttachment list and as comma-separated id and name
 * strings, and sounds and files also come as such string pairs. All fields have getters only.
 */
package com.cydetia.mobile.esn.model.comment;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * 评论。picID/picName、soundID/soundName、fileID/fileName 均为逗号分隔的对应列表
 */
public class MComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authorID;
	private String authorName;
	private String commentTime;
	/** 非空即为隐藏评论 */
	private Integer messageHiding;
	private String message;
	private String toAuthorName;
	/** 非空且非0时显示回复前缀 */
	private Integer replyType;
	/** 评论地址 */
	private String lbs;
	private List<MAttachment> pics;
	/**
	 * Comma-separated and read in parallel with picName, so ids "a,b" with names "x.jpg,y.jpg"
	 * pair a with x.jpg and b with y.jpg; soundID/soundName and fileID/fileName pair the same way.
	 */
	private String picID;
	private String picName;
	private String soundID;
	private String soundName;
	/** 语音时长（秒） */
	private Integer soundLength;
	private String fileID;
	private String fileName;

	public MComment() {
	}

	public String getAuthorID() { return authorID; }
	public String getAuthorName() { return authorName; }
	public String getCommentTime() { return commentTime; }
	/**
	 * Boxed Integer: any non-null value, including 0, marks the comment as hidden.
	 */
	public Integer getMessageHiding() { return messageHiding; }
	public String getMessage() { return message; }
	public String getToAuthorName() { return toAuthorName; }
	/**
	 * Unlike messageHiding, both 0 and null here mean no reply prefix.
	 */
	public Integer getReplyType() { return replyType; }
	public String getLbs() { return lbs; }
	public List<MAttachment> getPics() { return pics; }
	public String getPicID() { return picID; }
	public String getPicName() { return picName; }
	public String getSoundID() { return soundID; }
	public String getSoundName() { return soundName; }
	public Integer getSoundLength() { return soundLength; }
	public String getFileID() { return fileID; }
	public String getFileName() { return fileName; }
}
