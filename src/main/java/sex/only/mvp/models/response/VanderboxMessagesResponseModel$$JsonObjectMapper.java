/*
 * Converts JSON objects to and from VanderboxMessagesResponseModel through the LoganSquare
 * JsonMapper contract. parse loops over the keys of a top-level object and hands each value to
 * parseField, which reads "error" with the ErrorModel mapper. It reads "vbmessages" as an array
 * whose elements go one by one to the VanderboxMessageModel mapper. serialize writes the error and
 * the message array back, leaving out whatever is null. Unknown keys are skipped, and a document
 * that is not an object parses to null.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sex.only.mvp.models.VanderboxMessageModel;

public final class VanderboxMessagesResponseModel$$JsonObjectMapper extends JsonMapper<VanderboxMessagesResponseModel> {
    private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);
    private static final JsonMapper<VanderboxMessageModel> SEX_ONLY_MVP_MODELS_VANDERBOXMESSAGEMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(VanderboxMessageModel.class);

    @Override
    public VanderboxMessagesResponseModel parse(JsonParser jsonParser) throws IOException {
        VanderboxMessagesResponseModel instance = new VanderboxMessagesResponseModel();
        // A parser that has not been started is advanced onto its first token.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Non-object input is skipped and yields null, not an empty model.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the key onto its value before parseField inspects it.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the value of an unknown key that is an object or array. It does nothing after
            // a nested parse, because that parse stops on the value's closing token.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(VanderboxMessagesResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("error".equals(fieldName)) {
            instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
        } else if ("vbmessages".equals(fieldName)) {
            // Only an array becomes a list. Any other value, including JSON null, stores null, so
            // an absent list and an empty list stay distinguishable: "vbmessages": [] gives an
            // empty list, while "vbmessages": null gives null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<VanderboxMessageModel> collection1 = new ArrayList<VanderboxMessageModel>();
                // Each nextToken moves onto the next element, and the element mapper consumes it
                // through its END_OBJECT. An element that is JSON null makes that mapper return
                // null, and the null is added, so [{…}, null] yields a list of size two.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    VanderboxMessageModel item1;
                    item1 = SEX_ONLY_MVP_MODELS_VANDERBOXMESSAGEMODEL__JSONOBJECTMAPPER.parse(jsonParser);
                    collection1.add(item1);
                }
                instance.setMessages(collection1);
            } else {
                instance.setMessages(null);
            }
        }
    }

    @Override
    public void serialize(VanderboxMessagesResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getError() != null) {
            jsonGenerator.writeFieldName("error");
            SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
        }

        // Read as a List, although the model stores an ArrayList.
        List<VanderboxMessageModel> list1 = object.getMessages();
        if (list1 != null) {
            jsonGenerator.writeFieldName("vbmessages");
            jsonGenerator.writeStartArray();
            for (VanderboxMessageModel listItem1 : list1) {
                // Null entries are dropped, so a list [a, null] is written as a one-element array,
                // and parsing that output back gives size one.
                if (listItem1 != null) {
                    SEX_ONLY_MVP_MODELS_VANDERBOXMESSAGEMODEL__JSONOBJECTMAPPER.serialize(listItem1, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
