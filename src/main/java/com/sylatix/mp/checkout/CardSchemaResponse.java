/*
 * Holds the parsed cardSchema object, whose brand BIN list callers read.
 */
package com.sylatix.mp.checkout;

/**
 * Body of default-card-schema.json.
 */
final class CardSchemaResponse {
    @SerializedName(name = "cardSchema")
    CardSchema cardSchema;
}
