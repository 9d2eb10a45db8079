package com.rennevex.knxmember.config;

/**
 * 标记是否是横屏模式
 */
public interface UseLandscape {
}
