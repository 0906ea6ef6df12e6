package cn.tellazo.yylb.common.custom.picker;

/**
 * 图片文件夹: its path, its first image (the cover), its name and its image count.
 */
public class FolderBean {
    private String dirPath;
    private String firstImgPath;
    private String name;
    private String count;

    public String getDirPath() {
        return dirPath;
    }

    /**
     * The name is the last segment of the path, so it is set here too.
     */
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        this.name = dirPath.substring(dirPath.lastIndexOf("/") + 1);
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
