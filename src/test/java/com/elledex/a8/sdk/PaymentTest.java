/*
 * Tests ordering and buying through the bridge against a BillingClient whose catalogue and buyer
 * each test sets. It covers order JSON, product loading and charges reported to the game as
 * charge_callback messages. It also checks that a paid order is reported again until the game
 * deletes it.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class PaymentTest extends BridgeTestBase {
    private static final String ROLE = "{\"role_name\":\"ann\",\"role_level\":\"3\",\"role_id\":\"7\",\"server_id\":\"1\",\"server_name\":\"s1\"}";

    @After
    public void buyerStopsPaying() {
        // The buyer setting is static, so it is reset here to keep a paying buyer from one test
        // out of the next.
        BillingClient.setBuyerPays(false);
    }

    /**
     * Payloads of the charge_callback messages, with the prefix removed, in the order they reached
     * the game.
     */
    private static List<String> charges() {
        List<String> charges = new ArrayList<>();
        for (String message : messages()) {
            if (message.startsWith("charge_callback|")) {
                charges.add(message.substring("charge_callback|".length()));
            }
        }
        return charges;
    }

    @Test
    public void makeOrderAnswersTheOrderOrEmpty() throws Exception {
        JSONObject order = new JSONObject(call("MakeOrder", "{\"id\":\"31\"}"));
        assertEquals("31", order.getString("id"));
        assertEquals(1, order.getInt("device"));
        assertEquals(call("DeviceGUID", ""), order.getString("imei"));
        assertEquals("{}", call("MakeOrder", "{\"item\":\"31\"}"));
    }

    @Test
    public void productListLoadsCataloguedProductsOnly() {
        BillingClient.addProduct("gem_small", "Small gems", 990000, "USD");
        // Asking for one catalogued SKU and one unknown SKU loads only the catalogued one.
        call("InitProductList", "[\"gem_small\",\"not_sold\"]");
        assertTrue(logs("KR_SDK").contains("Receive product list. Count is 1"));
        long requests = logs("KR_SDK").stream().filter(m -> m.startsWith("Request Product List")).count();
        // The closing bracket is missing, so the JSON is malformed. The call must log an error
        // under Unity and send no new product request, which keeps the count unchanged.
        call("InitProductList", "[\"gem_small\"");
        assertTrue(logs("Unity").stream().anyMatch(m -> m.startsWith("InitProductList errot")));
        assertEquals(requests, logs("KR_SDK").stream().filter(m -> m.startsWith("Request Product List")).count());
    }

    @Test
    public void buyIsUnpaidByDefaultThenChargesOncePerOrder() throws Exception {
        // The price is in micros: 1990000 becomes the 1.99 that the charge reports as pay_amount.
        BillingClient.addProduct("gem_pack", "Gem pack", 1990000, "USD");
        call("InitProductList", "[\"gem_pack\"]");

        // By default the buyer does not pay: the game gets hideConnect and no charge, and the
        // bridge logs a payment cancel.
        call("Buy", "{\"order\":\"b-1\",\"item_id\":\"gem_pack\"}");
        assertEquals("hideConnect", messages().get(0));
        assertTrue(charges().isEmpty());
        assertTrue(logs("KR_SDK").contains("Pay Failed: Payment Cancel"));

        BillingClient.setBuyerPays(true);
        call("Buy", "{\"order\":\"b-2\",\"item_id\":\"gem_pack\"}");
        // Buying the same order again after it was charged must not charge it a second time.
        call("Buy", "{\"order\":\"b-2\",\"item_id\":\"gem_pack\"}");
        assertEquals(1, charges().size());
        JSONObject charge = new JSONObject(charges().get(0));
        assertEquals("b-2", charge.getString("extrainfo"));
        assertEquals("1.99", charge.getString("pay_amount"));
        assertEquals("gem_pack", charge.getString("product_id"));
        assertEquals("com.torrono.moonmyung", charge.getString("package_name"));
        String orderId = charge.getString("orderid");
        assertTrue(logs("AdBrix").stream().anyMatch(m -> m.startsWith("purchase order=" + orderId)));
        assertTrue(logs("KakaoAdTracker").stream().anyMatch(m -> m.contains("total_price=1.99")));
        // Deletes the order so it is not reported again; param2 is JSON text nested inside the
        // JSON.
        call("ExendedFunction", "{\"param1\":\"DeleteOrder\",\"param2\":\"{\\\"orderid\\\":\\\"b-2\\\",\\\"token\\\":\\\""
                + charge.getString("token") + "\\\"}\"}");
    }

    @Test
    public void pendingOrderIsReplayedUntilDeleted() throws Exception {
        BillingClient.addProduct("gem_box", "Gem box", 4990000, "USD");
        call("InitProductList", "[\"gem_box\"]");
        BillingClient.setBuyerPays(true);
        call("Buy", "{\"order\":\"p-1\",\"item_id\":\"gem_box\"}");
        String token = new JSONObject(charges().get(0)).getString("token");

        // Pausing and resuming the activity, then entering the game, reports the undeleted paid
        // order again with the same token.
        controller.pause().resume();
        call("EnterGame", ROLE);
        assertEquals(2, charges().size());
        assertEquals(token, new JSONObject(charges().get(1)).getString("token"));

        call("ExendedFunction", "{\"param1\":\"DeleteOrder\",\"param2\":\"{\\\"orderid\\\":\\\"p-1\\\",\\\"token\\\":\\\""
                + token + "\\\"}\"}");
        // After DeleteOrder the same steps report nothing new, so the count stays at 2.
        controller.pause().resume();
        call("EnterGame", ROLE);
        assertEquals(2, charges().size());
    }
}
