package com.ixderia.sgsdk.tgsdklib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class TGSDKADWaterfallTest {

    @Test
    public void parseGivesDurationAndOrderedMapsOrThrowsWithoutWaterfall() throws Exception {
        // type stays the string "1". The list keeps the array's order, and duration is read as an
        // int.
        TGSDKADWaterfall waterfall = TGSDKADWaterfall.parse(new JSONObject(
                "{\"duration\": 30, \"waterfall\": [{\"name\": \"admob\", \"type\": \"1\"}, {\"name\": \"adcolony\"}]}"));
        assertEquals(30, waterfall.getDuration());
        assertEquals(2, waterfall.getWaterfallList().size());
        assertEquals("admob", waterfall.getWaterfallList().get(0).get("name"));
        assertEquals("1", waterfall.getWaterfallList().get(0).get("type"));
        assertEquals("adcolony", waterfall.getWaterfallList().get(1).get("name"));

        // Without "waterfall", parse throws JSONException itself, neither wrapped nor a subclass.
        try {
            TGSDKADWaterfall.parse(new JSONObject("{\"duration\": 30}"));
            fail("no waterfall");
        } catch (Exception e) {
            assertEquals(JSONException.class, e.getClass());
        }
    }
}
