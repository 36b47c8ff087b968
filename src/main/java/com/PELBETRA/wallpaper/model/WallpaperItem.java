/*
 * Serializable holder for one wallpaper's metadata and flags, meant to be subclassed; every field
 * is public, and each setter just assigns its field.
 */
package com.PELBETRA.wallpaper.model;

import java.io.Serializable;

public abstract class WallpaperItem  implements Serializable {

	public String title;
	public String description;
	/**
	 * count has no setter, so callers assign it directly.
	 */
	public int count;
	public String thumbnail;
	public String previewUrl;
	public String imageUrl;
	public String author;
	public String category;
	public String tags;
	public String source;
	public boolean active;
	public boolean hidden;
	public boolean locked;
	/**
	 * Boxed, so it stays null until setFavorite or a direct assignment gives it a value, unlike
	 * the primitive flags, which default to false.
	 */
	public Boolean favorite;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * Takes a primitive, so this setter can never store null back into favorite.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
