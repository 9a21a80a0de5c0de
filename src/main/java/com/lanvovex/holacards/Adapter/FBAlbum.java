package com.lanvovex.holacards.Adapter;

import android.graphics.Bitmap;

/**
 * One Facebook album: its id, its name and the cover bitmap FBAlbumAdapter shows.
 */
public class FBAlbum {
	public String id;
	public String name;
	private Bitmap bitmap;

	public FBAlbum(String id, String name, Bitmap bitmap) {
		this.id = id;
		this.name = name;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
