package com.galbedex.yunlala.uavsdk.common;

public class SDKConfig {
    /**
     * The default of 5 is overwritten by the builder, whose own field starts at 0 unless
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
     * Not static, so a Builder can only be created from an existing SDKConfig instance.
     */
    public class Builder{
        private int requestDataStreamRate;

        public Builder requestDataStreamRate(int rate) {
            this.requestDataStreamRate = rate;
            return this;
        }

        public SDKConfig build(){
            return new SDKConfig(this);
        }
    }
}
