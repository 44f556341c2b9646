/*
 * An immutable record of a track's descriptive strings: title, artist, album, genre and comment.
 * It also holds a path, a source, an int type and a format value.
 */
package track;

import x4.e0_2;
import x4.f0_2;

public final class TrackInfo {
    public final String title;
    public final String artist;
    public final String album;
    public final String genre;
    public final f0_2 format;
    public final String comment;
    public final String path;
    public final String source;
    public final int type;

    /**
     * format is declared as e0_2 here but stored in an f0_2 field, so this compiles only because
     * e0_2 is assignable to f0_2.
     */
    public TrackInfo(String title, String artist, String album, String genre, e0_2 format, String comment, String path, String source, int type) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.format = format;
        this.comment = comment;
        this.path = path;
        this.source = source;
        this.type = type;
    }
}
