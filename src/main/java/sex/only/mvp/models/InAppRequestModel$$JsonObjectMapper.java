/*
 * Converts between JSON text and InAppRequestModel, a flat object of twelve string fields
 * describing a purchase. parse positions the parser on the object and loops over its keys.
 * parseField matches each key against the twelve names and stores the value through the setter.
 * serialize writes the non-null fields back under the same keys. No child mappers are needed
 * because every field is a string.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class InAppRequestModel$$JsonObjectMapper extends JsonMapper<InAppRequestModel> {

  @Override
  public InAppRequestModel parse(JsonParser jsonParser) throws IOException {
    InAppRequestModel instance = new InAppRequestModel();
    // The parser is advanced only if it has not started, so this mapper can read either a fresh
    // stream or an object an enclosing mapper has already reached.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null, not an empty model, when the input is not a JSON object, for example a
    // top-level null or array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // Each pass reads a key, moves onto its value and lets parseField consume it; keys that
      // match none of the names leave the instance untouched.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array under a key; parseField only reads scalars and would
      // otherwise leave the parser inside the nested value.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InAppRequestModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("amount".equals(fieldName)) {
      // Numbers and booleans are kept as their text, so "amount": 199 is stored as "199"; JSON
      // null, objects and arrays give null.
      instance.setAmount(jsonParser.getValueAsString(null));
    } else if ("developerpayload".equals(fieldName)) {
      instance.setDeveloperPayload(jsonParser.getValueAsString(null));
    } else if ("duration".equals(fieldName)) {
      instance.setDuration(jsonParser.getValueAsString(null));
    } else if ("iaptype".equals(fieldName)) {
      instance.setIapType(jsonParser.getValueAsString(null));
    } else if ("packagetype".equals(fieldName)) {
      instance.setPackageType(jsonParser.getValueAsString(null));
    } else if ("purchasedate".equals(fieldName)) {
      instance.setPurchaseDate(jsonParser.getValueAsString(null));
    } else if ("purchasetoken".equals(fieldName)) {
      instance.setPurchaseToken(jsonParser.getValueAsString(null));
    } else if ("autoRenewing".equals(fieldName)) {
      instance.setRenewing(jsonParser.getValueAsString(null));
    } else if ("signature".equals(fieldName)) {
      instance.setSignature(jsonParser.getValueAsString(null));
    } else if ("state".equals(fieldName)) {
      instance.setState(jsonParser.getValueAsString(null));
    } else if ("transactionid".equals(fieldName)) {
      instance.setTransactionId(jsonParser.getValueAsString(null));
    } else if ("validate".equals(fieldName)) {
      instance.setValidate(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(InAppRequestModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the key/value pairs are emitted, for use inside an object
    // the caller opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as JSON null, so the output holds only the keys
    // that were set.
    if (object.getAmount() != null) {
      jsonGenerator.writeStringField("amount", object.getAmount());
    }
    if (object.getDeveloperPayload() != null) {
      jsonGenerator.writeStringField("developerpayload", object.getDeveloperPayload());
    }
    if (object.getDuration() != null) {
      jsonGenerator.writeStringField("duration", object.getDuration());
    }
    if (object.getIapType() != null) {
      jsonGenerator.writeStringField("iaptype", object.getIapType());
    }
    if (object.getPackageType() != null) {
      jsonGenerator.writeStringField("packagetype", object.getPackageType());
    }
    if (object.getPurchaseDate() != null) {
      jsonGenerator.writeStringField("purchasedate", object.getPurchaseDate());
    }
    if (object.getPurchaseToken() != null) {
      jsonGenerator.writeStringField("purchasetoken", object.getPurchaseToken());
    }
    if (object.getRenewing() != null) {
      jsonGenerator.writeStringField("autoRenewing", object.getRenewing());
    }
    if (object.getSignature() != null) {
      jsonGenerator.writeStringField("signature", object.getSignature());
    }
    if (object.getState() != null) {
      jsonGenerator.writeStringField("state", object.getState());
    }
    if (object.getTransactionId() != null) {
      jsonGenerator.writeStringField("transactionid", object.getTransactionId());
    }
    if (object.getValidate() != null) {
      jsonGenerator.writeStringField("validate", object.getValidate());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
