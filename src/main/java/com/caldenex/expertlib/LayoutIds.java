/*
 * Re-exports layout ids from the com.caldenex.expertplus R class, so code in this package names
 * layouts through LayoutIds. Each field holds the id of the layout resource whose file name
 * appears on its right-hand side.
 */
package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class LayoutIds
{
    /**
     * Field names mix camelCase and underscore forms; each must match the resource name it copies,
     * or the build fails when R lacks that id.
     */
    public final static int actionSheet = R.layout.action_sheet;
    public final static int activityMyConsultDetail = R.layout.activity_my_consult_detail;
    public final static int activitySlidingExpert = R.layout.activity_sliding_expert;
    public final static int activity_plus_ask = R.layout.activity_plus_ask;
    public final static int appointmentItem = R.layout.appointment_item;
    public final static int cityDialog = R.layout.city_dialog;
    public final static int cityItem = R.layout.city_item;
    public final static int consultAsk = R.layout.consult_ask;
    public final static int consultDetailItem = R.layout.consult_detail_item;
    public final static int consult_detail = R.layout.consult_detail;
    public final static int consult_doctor_detail = R.layout.consult_doctor_detail;
    public final static int consult_expert = R.layout.consult_expert;
    public final static int consult_expert_search = R.layout.consult_expert_search;
    public final static int consult_list_item = R.layout.consult_list_item;
    /**
     * contentFrame and menuFrame point to two separate layout files.
     */
    public final static int contentFrame = R.layout.content_frame;
    public final static int dialog_pick_photo = R.layout.dialog_pick_photo;
    public final static int doctorItem = R.layout.doctor_item;
    public final static int doctorListItem = R.layout.doctor_list_item;
    public final static int expertDetailDialog = R.layout.expert_detail_dialog;
    public final static int expert_detail = R.layout.expert_detail;
    public final static int expert_list = R.layout.expert_list;
    public final static int g = R.layout.g;
    public final static int history_item = R.layout.history_item;
    public final static int i = R.layout.i;
    public final static int j = R.layout.j;
    public final static int k = R.layout.k;
    /**
     * list_footer, list_more_footer and load_more_footer are three distinct layouts, so switching
     * one name for another changes which footer is inflated.
     */
    public final static int list_footer = R.layout.list_footer;
    public final static int list_more_footer = R.layout.list_more_footer;
    public final static int load_more_footer = R.layout.load_more_footer;
    public final static int menuFrame = R.layout.menu_frame;
    public final static int pickImageDialog = R.layout.pick_image_dialog;
    public final static int plusItem = R.layout.plus_item;
    public final static int provinceItem = R.layout.province_item;
    public final static int searchExpertItem = R.layout.search_expert_item;
    public final static int slidingexpertlist = R.layout.slidingexpertlist;
    public final static int slidingexpertsearch = R.layout.slidingexpertsearch;
    public final static int toast_layout = R.layout.toast_layout;
    public final static int w = R.layout.w;
    public final static int x = R.layout.x;
    public final static int y = R.layout.y;
}
