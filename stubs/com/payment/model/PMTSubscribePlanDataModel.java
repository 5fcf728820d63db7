// Stand-in for the maker's billing library: the user's subscription state.
package com.payment.model;

public class PMTSubscribePlanDataModel {

    private final boolean userSubscribed;
    private final SubscriptionRenewalModel subscriptionRenewalModel;

    public PMTSubscribePlanDataModel(boolean userSubscribed, String subscriptionEndDate) {
        this.userSubscribed = userSubscribed;
        this.subscriptionRenewalModel = new SubscriptionRenewalModel(subscriptionEndDate);
    }

    public boolean isUserSubscribed() {
        return userSubscribed;
    }

    public SubscriptionRenewalModel getSubscriptionRenewalModel() {
        return subscriptionRenewalModel;
    }

    public static class SubscriptionRenewalModel {

        private final String subscriptionEndDate;

        public SubscriptionRenewalModel(String subscriptionEndDate) {
            this.subscriptionEndDate = subscriptionEndDate;
        }

        /** yyyy-MM-dd */
        public String getSubscriptionEndDate() {
            return subscriptionEndDate;
        }
    }
}
