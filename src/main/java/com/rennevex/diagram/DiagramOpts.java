package com.rennevex.diagram;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 参数
 */
@IntDef({DiagramOpts.DIAGRAM_LEAD_I,
		DiagramOpts.DIAGRAM_LEAD_II,
		DiagramOpts.DIAGRAM_LEAD_III,
		DiagramOpts.DIAGRAM_LEAD_aVR,
		DiagramOpts.DIAGRAM_LEAD_aVL,
		DiagramOpts.DIAGRAM_LEAD_aVF,
		DiagramOpts.DIAGRAM_LEAD_V1,
		DiagramOpts.DIAGRAM_LEAD_V2,
		DiagramOpts.DIAGRAM_LEAD_V3,
		DiagramOpts.DIAGRAM_LEAD_V4,
		DiagramOpts.DIAGRAM_LEAD_V5,
		DiagramOpts.DIAGRAM_LEAD_V6,
		DiagramOpts.DIAGRAM_LEAD_FULL})
@Retention(RetentionPolicy.SOURCE)
public @interface DiagramOpts {

	//I
	int DIAGRAM_LEAD_I = 0;

	//II
	int DIAGRAM_LEAD_II = 1;

	//III
	int DIAGRAM_LEAD_III = 2;

	//aVR
	int DIAGRAM_LEAD_aVR = 3;

	//aVL
	int DIAGRAM_LEAD_aVL = 4;

	//aVF
	int DIAGRAM_LEAD_aVF = 5;

	//V1
	int DIAGRAM_LEAD_V1 = 6;

	//V2
	int DIAGRAM_LEAD_V2 = 7;

	//V3
	int DIAGRAM_LEAD_V3 = 8;

	//V4
	int DIAGRAM_LEAD_V4 = 9;

	//V5
	int DIAGRAM_LEAD_V5 = 10;

	//V6
	int DIAGRAM_LEAD_V6 = 11;

	/**
	 * 全部导联。
	 */
	int DIAGRAM_LEAD_FULL = 101;

}
