package com.rennevex.diagram;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 类型
 */
@IntDef({  DiagramType.DIAGRAM_DEFAULT_EXTRACT_SINGLE,
           DiagramType.DIAGRAM_DEFAULT_SUBJOIN_18,
           DiagramType.DIAGRAM_SINGLE,
           DiagramType.DIAGRAM_18,
           DiagramType.DIAGRAM_DEFAULT})
@Retention(RetentionPolicy.SOURCE)
public @interface DiagramType {
	/**
	 * 提取单导联显示
	 */
	int DIAGRAM_DEFAULT_EXTRACT_SINGLE = 2;

	/**
	 * 附加导联（18导联）显示
	 */
	int DIAGRAM_DEFAULT_SUBJOIN_18 = 8;

	/**
	 * 常见12导联显示
	 */
	int DIAGRAM_DEFAULT = 4;
	/**
	 * 单导联显示
	 */
	int DIAGRAM_SINGLE = 1;
	/**
	 * 18导联显示
	 */
	int DIAGRAM_18 = 18;
}
