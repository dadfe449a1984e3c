/*
 * Video thumbnail record whose equality and hash depend only on the url, compared
 * case-insensitively. Two thumbs with different ids or thumb paths but urls "A.mp4" and "a.mp4"
 * are therefore equal.
 */
package com.zenronix.star.bean;

import java.util.Locale;

public class VideoThumb {
    public boolean faild = false;

    public long _id;
    public String url;
    public String thumb;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Lower-cases with the same fixed locale as equals, so equal objects hash alike; a null
        // url hashes to 31 (31 * 1 + 0).
        result = prime * result + ((url == null) ? 0 : url.toLowerCase(Locale.CHINESE).hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoThumb other = (VideoThumb) obj;
        // Two null urls count as equal; a null url against a non-null one does not.
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (other.url == null || !url.toLowerCase(Locale.CHINESE).equals(other.url.toLowerCase(Locale.CHINESE)))
            return false;
        return true;
    }
}
