/*
 * Joins several MP4 files into one with mp4parser. Tracks from every input are grouped by handler
 * type, each group is appended end to end into one track, and the built container is written to
 * outFile. Inputs are read in array order, so the first path's samples come first in each joined
 * track. Every opened source is kept in a list so the finally block closes it on success and on
 * failure alike.
 */
package com.zenronix.star.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MP4 工具类（mp4parser）
 */
public class Mp4ParserUtil {

	/**
	 * 按顺序拼接多段 MP4 视频，同类轨道（视频/音频）首尾相接，写入 outFile
	 *
	 * @return 是否成功
	 */
	public static boolean concat(String[] paths, String outFile) {
		// Collected as they open, so a file that fails to parse still leaves the earlier sources
		// to be closed.
		List<FileDataSourceImpl> sources = new ArrayList<FileDataSourceImpl>();
		try {
			// Insertion order keeps the groups in the order their handlers first appear, so the
			// first file decides the output's track order.
			Map<String, List<Track>> tracks = new LinkedHashMap<String, List<Track>>();
			for (String path : paths) {
				FileDataSourceImpl source = new FileDataSourceImpl(new File(path));
				sources.add(source);
				for (Track track : MovieCreator.build(source).getTracks()) {
					// Two files with one video and one audio track each give two lists of two
					// tracks.
					List<Track> list = tracks.get(track.getHandler());
					if (list == null) {
						list = new ArrayList<Track>();
						tracks.put(track.getHandler(), list);
					}
					list.add(track);
				}
			}
			Movie movie = new Movie();
			for (List<Track> list : tracks.values()) {
				// Each group's samples play one list entry after the other.
				movie.addTrack(new AppendTrack(list.toArray(new Track[list.size()])));
			}
			Container out = new DefaultMp4Builder().build(movie);
			FileOutputStream fos = new FileOutputStream(outFile);
			try {
				out.writeContainer(fos.getChannel());
			} finally {
				fos.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			for (FileDataSourceImpl source : sources) {
				try {
					source.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
