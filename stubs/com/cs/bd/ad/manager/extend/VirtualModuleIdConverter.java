// Stand-in for the maker's module id mapping (com.cs.bd.ad.manager.extend.VirtualModuleIdConverter).
package com.cs.bd.ad.manager.extend;

import android.content.Context;

public interface VirtualModuleIdConverter {
    int convertToVirtualModuleId(Context context, int moduleId);
}
