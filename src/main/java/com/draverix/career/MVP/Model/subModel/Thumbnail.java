package com.draverix.career.MVP.Model.subModel;

/**
 * The thumbnail entry of a media item's sizes; no code reads its fields.
 */
public class Thumbnail {
}
