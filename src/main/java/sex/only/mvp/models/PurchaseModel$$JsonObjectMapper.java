/*
 * Turns PurchaseModel into a JSON object of up to four strings (date, token, transactionid,
 * userid) and back. The PurchasesListModel mapper also calls it for each value in its purchases
 * map. For that reason parse must leave the parser on this object's closing brace, which the loop
 * ending on END_OBJECT does.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class PurchaseModel$$JsonObjectMapper extends JsonMapper<PurchaseModel> {
  @Override
  public PurchaseModel parse(JsonParser jsonParser) throws IOException {
    PurchaseModel instance = new PurchaseModel();
    // At the top level the parser may not have read a token yet. When called nested, it already
    // sits on the opening brace, so no token is consumed here.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PurchaseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      // A numeric value such as 12345 is stored as the text "12345".
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("token".equals(fieldName)) {
      instance.setToken(jsonParser.getValueAsString(null));
    } else if ("transactionid".equals(fieldName)) {
      instance.setTransactionid(jsonParser.getValueAsString(null));
    } else if ("userid".equals(fieldName)) {
      instance.setUserId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(PurchaseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Nested calls pass true, so each purchase gets its own braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getToken() != null) {
      jsonGenerator.writeStringField("token", object.getToken());
    }
    if (object.getTransactionid() != null) {
      jsonGenerator.writeStringField("transactionid", object.getTransactionid());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
