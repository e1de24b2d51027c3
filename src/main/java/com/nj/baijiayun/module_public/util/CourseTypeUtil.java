package com.nj.baijiayun.module_public.util;

public class CourseTypeUtil {
    /**
     * The course type of a public open course, which plays without a course detail page.
     */
    public static final int PUBLIC_OPEN_COURSE = 7;

    /**
     * True for type 7 only. Every other value, zero or negative included, is false.
     */
    public static boolean isPublicOpenCourse(int courseType) {
        return courseType == PUBLIC_OPEN_COURSE;
    }
}
