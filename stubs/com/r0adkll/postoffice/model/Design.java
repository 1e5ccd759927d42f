// Stand-in for PostOffice's Design: the look of a dialog, as an Android dialog theme.
package com.r0adkll.postoffice.model;

public enum Design {
    HOLO_LIGHT(android.R.style.Theme_Holo_Light_Dialog), HOLO_DARK(android.R.style.Theme_Holo_Dialog),
    MATERIAL_LIGHT(android.R.style.Theme_Material_Light_Dialog), MATERIAL_DARK(android.R.style.Theme_Material_Dialog),
    CUSTOM(android.R.style.Theme_DeviceDefault_Light_Dialog);

    final int theme;

    Design(int theme) {
        this.theme = theme;
    }

    public boolean isLight() {
        return this != HOLO_DARK && this != MATERIAL_DARK;
    }

    public boolean isMaterial() {
        return this != HOLO_LIGHT && this != HOLO_DARK;
    }
}
