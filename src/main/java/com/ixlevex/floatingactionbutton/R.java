package com.ixlevex.floatingactionbutton;

public final class R {
    public static final class attr {
        /**  Colour of Floating Action Button (ARGB/RGB) 
         */
        public static final int colorV=2130772206;
        /**  Image of Floating Action Button (Drawable) 
         */
        public static final int drawable=2130772205;
        /**  Shadow Colour of Floating Action Button (ARGB/RGB) 
         */
        public static final int shadowColor=2130772210;
        /**  Shadow x of Floating Action Button (dp) 
         */
        public static final int shadowDx=2130772208;
        /**  Shadow y of Floating Action Button (dp) 
         */
        public static final int shadowDy=2130772209;
        /**  Shadow Radius of Floating Action Button (dp) 
         */
        public static final int shadowRadius=2130772207;
    }
    public static final class drawable {
        public static final int bg_popup_shadow=2130837659;
        public static final int corner_common_border_gray=2130837824;
        public static final int ic_launcher=2130838180;
        public static final int ic_share_qq=2130838189;
        public static final int ic_share_sms=2130838190;
        public static final int ic_share_wechat_friend=2130838191;
        public static final int ic_share_wechat_friend_circle=2130838192;
        public static final int ic_winstyle_album=2130838193;
        public static final int ic_winstyle_artist=2130838194;
        public static final int ic_winstyle_delete=2130838195;
        public static final int ic_winstyle_download=2130838196;
        public static final int ic_winstyle_favor=2130838197;
        public static final int ic_winstyle_share=2130838198;
    }
    public static final class layout {
        public static final int ac_dialog_home=2130903066;
        public static final int activity_main=2130903110;
        public static final int ad_dialog_home=2130903186;
        public static final int dialog_custom_base=2130903245;
        public static final int dialog_ios_taobao=2130903247;
        public static final int dialog_share=2130903252;
        public static final int fragment_main=2130903283;
    }
    public static final class anim {
        public static final int base_dialog_in=2130968596;
        public static final int base_dialog_out=2130968597;
        public static final int dialog_enter=2130968603;
        public static final int dialog_exit=2130968604;
    }
    public static final class string {
        public static final int action_settings=2131099894;
        public static final int app_name=2131099908;
        public static final int hello_world=2131100051;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131230743;
        public static final int activity_vertical_margin=2131230758;
    }
    public static final class id {
        public static final int action_settings=2131560119;
        public static final int container=2131558848;
        public static final int elv=2131558580;
        public static final int ll_qq=2131559321;
        public static final int ll_sms=2131559322;
        public static final int ll_wechat_friend=2131559320;
        public static final int ll_wechat_friend_circle=2131559319;
        public static final int tv=2131559171;
        public static final int tv_cancel=2131558766;
        public static final int tv_exit=2131559318;
        public static final int v_line=2131559170;
    }
    public static final class menu {
        public static final int main=2131623937;
    }
    public static final class style {
        /**
         * Base application theme.
         */
        public static final int AppBaseTheme=2131296268;
        /**
         * Application theme.
         */
        public static final int AppTheme=2131296410;
        /**
         * popupwindow动画
         */
        public static final int myDialogAnim=2131296683;
    }
    public static final class styleable {
        public static final int[] FloatingActionButton={
            16842964, 2130772028, 2130772201, 2130772202,
            2130772203, 2130772204, 2130772205, 2130772206,
            2130772207, 2130772208, 2130772209, 2130772210,
            2130772411, 2130772412
        };
        public static final int FloatingActionButton_colorV=7;
        public static final int FloatingActionButton_drawable=6;
        public static final int FloatingActionButton_shadowColor=11;
        public static final int FloatingActionButton_shadowDx=9;
        public static final int FloatingActionButton_shadowDy=10;
        public static final int FloatingActionButton_shadowRadius=8;
    }
}
