/*
 * Home page reply: ResultCode's a and b, plus c, which nests the user's profile, the game's name
 * and welfare text, and a post with its URL and description. Gson fills the private fields by
 * reflection, so each field name must equal its JSON key.
 */
package com.valnonor.sdk.domain;

/**
 * 首页信息应答
 */
public class MainfragmentResult extends ResultCode {
    /**
     * Stays null when the reply has no c key.
     */
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private UinfoBean uinfo;
        private GinfoBean ginfo;
        private PostBean post;

        public UinfoBean getUinfo() {
            return uinfo;
        }

        public GinfoBean getGinfo() {
            return ginfo;
        }

        public PostBean getPost() {
            return post;
        }
    }

    /**
     * 用户信息，id_card和mobile为"1"时已认证、已绑定
     */
    public static class UinfoBean {
        private String nicename;
        private String avatar;
        /**
         * Kept as text exactly as the platform sends it; no number parsing happens here.
         */
        private String money;
        private String gold;
        private String id_card;
        private String mobile;
        /**
         * 未读消息数
         */
        private int weidu;

        public String getNicename() {
            return nicename;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getGold() {
            return gold;
        }

        public String getId_card() {
            return id_card;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returns 0 when the reply omits weidu, because Gson leaves the int at its default.
         */
        public int getWeidu() {
            return weidu;
        }
    }

    public static class GinfoBean {
        private String gamename;
        /**
         * 福利说明
         */
        private String fanli;

        public String getGamename() {
            return gamename;
        }

        public String getFanli() {
            return fanli;
        }
    }

    public static class PostBean {
        private String url;
        private String t_desc;

        public String getUrl() {
            return url;
        }

        public String getT_desc() {
            return t_desc;
        }
    }
}
