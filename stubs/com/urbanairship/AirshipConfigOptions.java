/*
 * Stand-in for the Urban Airship SDK 9.x AirshipConfigOptions (app keys, FCM sender, notification
 * look) as the app builds them.
 */
package com.urbanairship;

public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final String fcmSenderId;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final String notificationChannel;

    private AirshipConfigOptions(Builder b) {
        developmentAppKey = b.developmentAppKey;
        developmentAppSecret = b.developmentAppSecret;
        productionAppKey = b.productionAppKey;
        productionAppSecret = b.productionAppSecret;
        inProduction = b.inProduction;
        fcmSenderId = b.fcmSenderId;
        notificationIcon = b.notificationIcon;
        notificationAccentColor = b.notificationAccentColor;
        notificationChannel = b.notificationChannel;
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private boolean inProduction;
        private String fcmSenderId;
        private int notificationIcon;
        private int notificationAccentColor;
        private String notificationChannel;

        public Builder setDevelopmentAppKey(String v) { developmentAppKey = v; return this; }
        public Builder setDevelopmentAppSecret(String v) { developmentAppSecret = v; return this; }
        public Builder setProductionAppKey(String v) { productionAppKey = v; return this; }
        public Builder setProductionAppSecret(String v) { productionAppSecret = v; return this; }
        public Builder setInProduction(boolean v) { inProduction = v; return this; }
        public Builder setFcmSenderId(String v) { fcmSenderId = v; return this; }
        public Builder setNotificationIcon(int v) { notificationIcon = v; return this; }
        public Builder setNotificationAccentColor(int v) { notificationAccentColor = v; return this; }
        public Builder setNotificationChannel(String v) { notificationChannel = v; return this; }
        /**
         * Both log-level setters ignore their argument in this stub, unlike the SDK, whose options
         * keep a development and a production log level.
         */
        public Builder setDevelopmentLogLevel(int v) { return this; }
        public Builder setProductionLogLevel(int v) { return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
