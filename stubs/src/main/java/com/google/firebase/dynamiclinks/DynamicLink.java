// Stand-in for Firebase Dynamic Links (not served here): a long link <domain>?link=..&apn=..&utm_..=.. built from the given parts.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class AndroidParameters {
        final Map<String, String> params;

        AndroidParameters(Map<String, String> params) {
            this.params = params;
        }

        public static class Builder {
            private final Map<String, String> params = new LinkedHashMap<>();

            public Builder(String packageName) {
                params.put("apn", packageName);
            }

            public Builder setMinimumVersion(int minimumVersion) {
                params.put("amv", String.valueOf(minimumVersion));
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(params);
            }
        }
    }

    public static class GoogleAnalyticsParameters {
        final Map<String, String> params;

        GoogleAnalyticsParameters(Map<String, String> params) {
            this.params = params;
        }

        public static class Builder {
            private final Map<String, String> params = new LinkedHashMap<>();

            public Builder setSource(String source) {
                params.put("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                params.put("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                params.put("utm_campaign", campaign);
                return this;
            }

            public Builder setContent(String content) {
                params.put("utm_content", content);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(params);
            }
        }
    }

    public static class Builder {
        private String domain = "";
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder setLink(Uri link) {
            params.put("link", String.valueOf(link));
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters p) {
            params.putAll(p.params);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters p) {
            params.putAll(p.params);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder b = Uri.parse(domain).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
            return new DynamicLink(b.build());
        }
    }
}
