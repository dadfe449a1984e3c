/*
 * Keeps the chat friends list on the device. getInstance creates one store on first call, which
 * reads the list from friends.dat in the app's files folder with Java serialization. getFriends
 * and setFriends work on the list held in memory, and save writes that list back to the file.
 * Every public method is synchronized on the store.
 */
package com.zenronix.star.util;

import android.content.Context;

import com.ixvodex.star.results.FrdData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The chat friends kept on the device: the list is read from the app's files when the store is
 * first asked for, and written back by save.
 */
public class FriendStore {

	private static final String FILE_NAME = "friends.dat";

	private static FriendStore instance;

	private final File mFile;
	private ArrayList<FrdData> mFriends;

	private FriendStore(Context context) {
		mFile = new File(context.getFilesDir(), FILE_NAME);
		mFriends = load();
	}

	public static synchronized FriendStore getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the long-lived store holds no activity.
			instance = new FriendStore(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized ArrayList<FrdData> getFriends() {
		// Returns the held list itself, so a caller's changes to it are what save writes.
		return mFriends;
	}

	public synchronized void setFriends(ArrayList<FrdData> friends) {
		// A null list becomes an empty one, so getFriends and save never see null.
		mFriends = friends != null ? friends : new ArrayList<FrdData>();
	}

	public synchronized void save() {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(mFile));
			out.writeObject(mFriends);
		} catch (Exception e) {
			// A failed write deletes the file, so the next load starts from an empty list.
			mFile.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// nothing more to do
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<FrdData> load() {
		if (!mFile.exists()) {
			return new ArrayList<FrdData>();
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(mFile));
			return (ArrayList<FrdData>) in.readObject();
		} catch (Exception e) {
			return new ArrayList<FrdData>();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// nothing more to do
				}
			}
		}
	}
}
