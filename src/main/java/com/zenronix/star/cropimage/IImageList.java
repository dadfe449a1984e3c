/*
 * Declares a parcelable collection of IImage entries, opened against a ContentResolver, with
 * lookup and removal by index, image or Uri.
 */
package com.zenronix.star.cropimage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
    public HashMap<String, String> getBucketIds();

    public void open(ContentResolver cr);

    public void deactivate();

    public void close();

    public int getImageIndex(IImage image);

    /**
     * Declared to throw IOException, so callers must handle a failed thumbnail check.
     */
    public void checkThumbnail(int curThumb) throws IOException;

    public IImage getImageAt(int i);

    public IImage getImageForUri(Uri uri);

    public boolean removeImage(IImage image);

    public boolean removeImageAt(int i);

    public int getCount();

    public boolean isEmpty();
}
