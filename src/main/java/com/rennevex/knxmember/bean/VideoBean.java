/*
 * Maps the video list into entries that each carry a title, an image reference, a video reference,
 * a time and a size, all Strings with no parsing or checks. Nothing here gives the list a default,
 * so callers check it for null.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getVideoList (/member/service/<uid>/video), VideoActivity
public class VideoBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String title;
        private String img;
        private String video;
        private String time;
        private String size;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getVideo() {
            return video;
        }

        public String getTime() {
            return time;
        }

        public String getSize() {
            return size;
        }
    }
}
