/*
 * Maps FavoritesResponseModel to and from JSON using Jackson streaming calls. parse confirms an
 * object start, then for each key advances to the value and lets parseField set "error" or
 * "favorites". Each favourite is a UserModel read by the shared UserModel mapper, and other keys
 * are skipped. serialize writes error then favorites, dropping null fields and null list entries.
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

import sex.only.mvp.models.UserModel;

public final class FavoritesResponseModel$$JsonObjectMapper extends JsonMapper<FavoritesResponseModel> {
	/**
	 * Resolved through LoganSquare once at class load and reused for every element of the
	 * favorites array.
	 */
	private static final JsonMapper<UserModel> D_SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserModel.class);
	private static final JsonMapper<ErrorModel> D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

	@Override
	public FavoritesResponseModel parse(JsonParser jsonParser) throws IOException {
		FavoritesResponseModel instance = new FavoritesResponseModel();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			// Returns null rather than an empty model when the value is not an object, so a null
			// result means the input was not a JSON object.
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Discards the nested values of keys that parseField ignores; without this, the loop
			// would read the inner tokens as field names.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(FavoritesResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("error".equals(fieldName)) {
			instance.setError(D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("favorites".equals(fieldName)) {
			// Anything but an array, including null, leaves favorites null, while [] gives an
			// empty list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<UserModel> collection2 = new ArrayList<UserModel>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					UserModel item_element3;
					item_element3 = D_SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.parse(jsonParser);
					// A null element in the JSON array stays as a null entry here.
					collection2.add(item_element3);
				}
				instance.setFavorites(collection2);
			}
			else {
				instance.setFavorites(null);
			}
		}
	}

	@Override
	public void serialize(FavoritesResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// false is for callers that embed these fields in an object they have already opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getError() != null) {
			jsonGenerator.writeFieldName("error");
			D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
		}
		List<UserModel> lslist1 = object.getFavorites();
		if (lslist1 != null) {
			jsonGenerator.writeFieldName("favorites");
			jsonGenerator.writeStartArray();
			for (UserModel lslistitem1 : lslist1) {
				// Null entries are not written, so the output array can be shorter than the list.
				if (lslistitem1 != null) {
					D_SEX_ONLY_MVP_MODELS_USERMODEL__JSONOBJECTMAPPER.serialize(lslistitem1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
