package com.zenronix.star.cropimage;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
