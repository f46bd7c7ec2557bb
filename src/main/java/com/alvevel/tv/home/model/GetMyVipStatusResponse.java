/*
 * Parsed VIP status reply: ent wraps one VipInfo whose strings give the VIP card's title,
 * description, images, button text and button routes.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;

public class GetMyVipStatusResponse implements Serializable{

     public GetMyVipStatsEnt ent;

    public static class VipInfo implements Serializable{

        public String button_img;
        public String button_text;
        public String title;
        public String description;
        public String background_img;
        public String vip_icon_img;
        public String button_route;
        public String button_route_card;
        public String remark;

    }

    public static class GetMyVipStatsEnt implements Serializable{
        public VipInfo newvipinfo;
    }
}
