package com.zenronix.star.util;

import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.model.UploadParam;
import com.zenronix.star.upload.UploadRecord;

/**
 * Uploads and drafts of the older publish screens, kept in the app's upload queue: a work is
 * turned into an upload-table row, which the queue saves (a draft) or saves and uploads.
 */
public class UploadManager {

	private static UploadManager instance;

	/** The stored works, read back by id. */
	public final UploadDao uploadDao = new UploadDao();

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/** Saves the work and starts its upload; isNew adds a row, otherwise the row of its id changes. */
	public void upload(UploadParam param, boolean isNew) {
		ResuambleUploadQueue.getInstance().addTask(toTable(param), isNew);
	}

	/** Keeps the work as a draft; isNew adds a row, otherwise the row of its id changes. */
	public void saveDraft(UploadParam param, boolean isNew) {
		ResuambleUploadQueue.getInstance().saveOrUpdateData(toTable(param), isNew);
	}

	/** Keeps the imported video as a draft, in the row of that id or, when null, a new row. */
	public void saveDraft(UploadRecord record, Integer id) {
		ResuambleUploadQueue.getInstance().saveOrUpdateData(toTable(record, id), id == null);
	}

	/** Saves the imported video, in the row of that id or, when null, a new row, and uploads it. */
	public void startUpload(UploadRecord record, Integer id) {
		ResuambleUploadQueue.getInstance().addTask(toTable(record, id), id == null);
	}

	private static UpLoadtable toTable(UploadParam param) {
		UpLoadtable table = new UpLoadtable();
		if (param.getId() > 0) {
			table.set_id(param.getId());
		}
		table.setType(param.getMediaType());
		table.setContent(param.getDescription());
		table.setFilePath(param.getMediaPath());
		table.setFileName(param.getMediaName());
		table.setCoverPath(param.getCoverPath());
		table.setCoverName(param.getCoverName());
		table.setTanlentType(param.getTalentType());
		table.setTribeId(param.getCategoryId());
		table.setTopicId(param.getTopicId());
		table.setIsLocal(param.getLocalFlag());
		table.setTaskTime(param.getCreateTime());
		return table;
	}

	private static UpLoadtable toTable(UploadRecord record, Integer id) {
		UpLoadtable table = new UpLoadtable();
		if (id != null) {
			table.set_id(id);
		}
		table.setType(record.getFileType());
		table.setFilePath(record.getVideoPath());
		table.setSourcePath(record.getVideoPath());
		table.setFileName(record.getVideoName());
		table.setCoverPath(record.getCoverPath());
		table.setCoverName(record.getCoverName());
		table.setTanlentType(record.getTalentType());
		table.setTribeId(record.getFirstLinkId());
		table.setTopicId(record.getSecondLinkId());
		table.setSchedule(record.getProgress());
		table.setTaskTime(record.getCreateTime());
		return table;
	}

	/**
	 * Reads stored works back from the upload queue's table; open it before reading and close it
	 * after.
	 */
	public static class UploadDao {

		private boolean open;

		public void open() {
			open = true;
		}

		public void close() {
			open = false;
		}

		/**
		 * The work stored under the id (its media, cover, text, category and topic); null when
		 * there is none or the dao is not open.
		 */
		public UploadParam findById(int id) {
			if (!open) {
				return null;
			}
			UpLoadtable table = ResuambleUploadQueue.getInstance().queryOneData(id);
			if (table == null) {
				return null;
			}
			UploadParam param = new UploadParam();
			param.setId(table.get_id());
			param.setMediaType(table.getType());
			param.setDescription(table.getContent());
			param.setMediaPath(table.getFilePath());
			param.setMediaName(table.getFileName());
			param.setCoverPath(table.getCoverPath());
			param.setCoverName(table.getCoverName());
			param.setTalentType(table.getTanlentType());
			param.setCategoryId(table.getTribeId());
			param.setTopicId(table.getTopicId());
			return param;
		}
	}
}
