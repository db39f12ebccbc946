package com.WAstatus.downloader.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists the tabs last scanned; ShowItem pages through the one its "type" names.
 */
public class StatusCache {
    /**
     * Public and reassignable; ShowItem keeps the list object it found, so a later reassignment
     * does not reach an open pager.
     */
    public static List<File> imageFiles = new ArrayList<>();
    public static List<File> statusFiles = new ArrayList<>();
    public static List<File> savedFiles = new ArrayList<>();
}
