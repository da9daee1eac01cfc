package com.galbedex.yunlala.uavsdk.common;

public class SDKConfig {
    /**
     * The default of 5 is kept by the builder, whose own field also starts at 5 unless
     * requestDataStreamRate is called.
     */
    private int requestDataStreamRate = 5;//数据流速率

    private SDKConfig(Builder builder) {
        requestDataStreamRate = builder.requestDataStreamRate;
    }

    public int getRequestDataStreamRate() {
        return requestDataStreamRate;
    }

    /**
     * Static, so a Builder can be created without an existing SDKConfig instance.
     */
    public static class Builder{
        private int requestDataStreamRate = 5;

        public Builder requestDataStreamRate(int rate) {
            this.requestDataStreamRate = rate;
            return this;
        }

        public SDKConfig build(){
            return new SDKConfig(this);
        }
    }
}
