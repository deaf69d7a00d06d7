package com.sysabex.dssgate;

/**
 * Look of the login screens; built with its Builder, which gives the default look.
 */
public class DGTheme {

    private DGTheme(Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }

        public DGTheme build() {
            return new DGTheme(this);
        }
    }
}
