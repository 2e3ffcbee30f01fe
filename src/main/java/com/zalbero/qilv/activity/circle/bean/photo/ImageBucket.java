/*
 * Image folder holding a name, its images and a count.
 */
package com.zalbero.qilv.activity.circle.bean.photo;

import java.util.List;

/**
 * Comment: 图片文件夹，按图片数量降序排序
 */
public class ImageBucket implements Comparable<ImageBucket>{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	
    public int compareTo(ImageBucket bucket) {
        // Reversed subtraction: a bucket with count 5 against this one with 3 gives 2, so bigger
        // buckets sort first.
        return bucket.count - count;
    }
}
