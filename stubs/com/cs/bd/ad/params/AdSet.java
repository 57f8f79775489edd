// Stand-in for the maker's ad-source set (com.cs.bd.ad.params.AdSet): (source, type) pairs, e.g. the
// sources a load filters out.
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSet {
    public static class AdType {
        public final int adSource;
        public final int onlineAdvType;

        public AdType(int adSource, int onlineAdvType) {
            this.adSource = adSource;
            this.onlineAdvType = onlineAdvType;
        }
    }

    public static class Builder {
        private final List<AdType> types = new ArrayList<>();

        public Builder add(AdType type) {
            types.add(type);
            return this;
        }

        public AdSet build() {
            return new AdSet(types);
        }
    }

    private final List<AdType> types;

    private AdSet(List<AdType> types) {
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
    }

    public List<AdType> getTypes() {
        return types;
    }
}
