/*
 * Defines thirteen score type codes, 1 to 13, and two int arrays of matching length.
 */
package com.ixvodex.star.constants;

public interface ScoreConsts {
	// 类型 1好友点评（无图）2发布作品 3分享新发现 4参与活动 5打开客户端10次 6作品被评论1次 7观看演出 8作品被赞 9新发现分享 10新发现转发 11新发现评论 12演出打赏 13角色服务
	public interface ScoreType{
		public static final int HFPL = 0x01;
		public static final int FBZP = 0x02;
		public static final int FXZP = 0x03;
		public static final int CJHT = 0x04;
        public static final int DKKHD = 0x05;
        int ZPBZ = 0x06;
        int ZPBSC = 0x07;
        int ZPBFX = 0x08;
        int XZFS = 0x09;
        int SDLW = 0x0A;
        int SPL = 0x0B;
        int RMZP = 0x0C;
        int JDFW = 0x0D;
        /**
         * Each array has 13 entries; read by code minus one, DKKHD (5) gives 1 in scoreNums and 20
         * in scoreOnce.
         */
        int[] scoreNums = {4,2,2,1,1,20,2,2,50,10,5,2,2};
		int[] scoreOnce = {5,10,10,20,20,1,10,10,1,10,20,50,50};
	}
}
