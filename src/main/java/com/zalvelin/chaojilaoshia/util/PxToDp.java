package com.zalvelin.chaojilaoshia.util;

import com.zalvelin.chaojilaoshia.video.DensityUtil;

// dip2px 由 DensityUtil 提供
public class PxToDp extends DensityUtil {
}
