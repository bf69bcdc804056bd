/*
 * Converts LikesResponseModel to and from JSON using Jackson's streaming API. parse requires an
 * object, then for each key moves onto the value and calls parseField, which sets "error", "feed"
 * or "total" and ignores the rest. Feed entries are ActionModel objects, read and written by the
 * shared ActionModel mapper; the error goes through the ErrorModel mapper. serialize writes error,
 * feed and total in that order and omits nulls.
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

import sex.only.mvp.models.ActionModel;

public final class LikesResponseModel$$JsonObjectMapper extends JsonMapper<LikesResponseModel> {
	private static final JsonMapper<ActionModel> D_SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ActionModel.class);
	private static final JsonMapper<ErrorModel> D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

	@Override
	public LikesResponseModel parse(JsonParser jsonParser) throws IOException {
		LikesResponseModel instance = new LikesResponseModel();
		// Only a parser that has not been advanced yet needs this first step onto the opening
		// brace.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null or scalar top-level value yields null, not an empty model.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Consumes the nested object or array of any unknown key, so its contents cannot be
			// mistaken for fields of this model.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(LikesResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("error".equals(fieldName)) {
			instance.setError(D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("feed".equals(fieldName)) {
			// A missing key leaves feed null, and so does a non-array value such as null; []
			// yields an empty list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<ActionModel> collection2 = new ArrayList<ActionModel>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ActionModel item_element3;
					// Each element is parsed from its own start token, and a non-object element
					// becomes a null entry.
					item_element3 = D_SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER.parse(jsonParser);
					collection2.add(item_element3);
				}
				instance.setFeed(collection2);
			}
			else {
				instance.setFeed(null);
			}
		} else if ("total".equals(fieldName)) {
			// The total is kept as text: "total": 7 and "total": "7" both store "7", while a JSON
			// null stores null.
			instance.setTotal(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(LikesResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getError() != null) {
			jsonGenerator.writeFieldName("error");
			D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
		}
		List<ActionModel> lslist1 = object.getFeed();
		if (lslist1 != null) {
			jsonGenerator.writeFieldName("feed");
			jsonGenerator.writeStartArray();
			for (ActionModel lslistitem1 : lslist1) {
				// Null entries are skipped, so a feed read from [null, {...}] comes back as a
				// one-element array.
				if (lslistitem1 != null) {
					D_SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER.serialize(lslistitem1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.getTotal() != null) {
			// A total that was read from a number is written back as a JSON string, so 7 becomes
			// "7".
			jsonGenerator.writeStringField("total", object.getTotal());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
