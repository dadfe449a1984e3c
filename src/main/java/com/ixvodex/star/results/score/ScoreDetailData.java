package com.ixvodex.star.results.score;

import java.io.Serializable;

public class ScoreDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

}
