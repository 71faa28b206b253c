/*
 * Implements WalletStorage on a SQLite file with two tables: WalletDetails keyed by walletId, and
 * PaymentCards linked to a wallet through fk_walletId. Each method opens the database through
 * SQLiteOpenHelper, which creates the schema on first use and upgrades it when the version rises.
 * Writes build ContentValues column by column and reads map cursor columns back by name, so a
 * column name changed in one place must also change in the other and in onCreate.
 */
package com.sylatix.mp.checkout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

final class MexDatabaseHelper extends SQLiteOpenHelper implements WalletStorage {

  MexDatabaseHelper(Context context) {
    // Schema version 2; raising it runs onUpgrade on existing installs, while onCreate must
    // describe the newest schema for fresh ones.
    super(context, "Mex.db", null, 2);
  }

  /**
   * Drains the cursor from its current position and closes it afterwards, so the caller hands over
   * the cursor and must not reuse it.
   */
  private static List<PaymentCard> readPaymentCards(Cursor cursor) {

    List<PaymentCard> paymentCards = new ArrayList<>();

    while (cursor.moveToNext()) {

      String id = cursor.getString(cursor.getColumnIndex("id"));
      String maskedAccountNumber = cursor.getString(cursor.getColumnIndex("maskedAccountNumber"));
      String networkName = cursor.getString(cursor.getColumnIndex("networkName"));
      String networkCode = cursor.getString(cursor.getColumnIndex("networkCode"));
      // isExpired is stored as 0 or 1; any non-zero value reads as expired.
      Boolean expired = cursor.getInt(cursor.getColumnIndex("isExpired")) != 0;

      PaymentCard paymentCard = new PaymentCard(id, maskedAccountNumber,
                                                new PaymentCard.NetworkDetails(networkName, networkCode), expired);
      paymentCards.add(paymentCard);
    }

    cursor.close();
    return paymentCards;
  }

  @Override
  public final List<PaymentCard> getPaymentCards(String walletId) {
    SQLiteDatabase db = getReadableDatabase();

    // Both the stored key and the argument are trimmed, so " 42 " finds rows saved under "42"; a
    // null walletId throws NullPointerException at trim.
    return readPaymentCards(db
                                .rawQuery("SELECT * FROM PaymentCards WHERE TRIM(fk_walletId) = ?", new String[]{walletId.trim()}));
  }

  @Override
  public final void clearPaymentCards() {
    SQLiteDatabase db = getWritableDatabase();
    // Deletes every card of every wallet; wallet details rows are kept.
    final String delete = "DELETE FROM PaymentCards";
    db.execSQL(delete);
  }

  @Override
  public final void saveWalletDetails(WalletInfo walletDetails) {
    final SQLiteDatabase database = getWritableDatabase();
    // Deleting any row with the same walletId first keeps one details row per wallet, so saving
    // acts as an overwrite.
    database.delete("WalletDetails", "walletId=?", new String[]{walletDetails.walletId});
    final ContentValues contentValues = new ContentValues();
    contentValues.put("walletId", walletDetails.walletId);
    contentValues.put("walletName", walletDetails.walletName);
    contentValues.put("forgotPasswordUrl", walletDetails.forgotPasswordUrl);
    contentValues.put("signInUrl", walletDetails.signInUrl);
    contentValues.put("logoUrl", walletDetails.logoUrl);
    contentValues.put("checkoutUrl", walletDetails.checkoutUrl);
    contentValues.put("maskedUserName", walletDetails.maskedUserName);
    database.insert("WalletDetails", null, contentValues);
  }


  @Override
  public final void savePaymentCards(List<PaymentCard> paymentCards, String walletId) {
    final SQLiteDatabase database = getWritableDatabase();
    // Rows are appended without removing the wallet's earlier cards, so saving the same list twice
    // stores each card twice unless deletePaymentCards runs first; null entries are skipped.
    for (PaymentCard card : paymentCards) {
      if (card == null) {continue;}
      final ContentValues contentValues = new ContentValues();
      contentValues.put("id", card.getId());
      contentValues.put("maskedAccountNumber", card.getMaskedAccountNumber());
      contentValues.put("networkName", card.getNetworkDetails().name);
      contentValues.put("networkCode", card.getNetworkDetails().code);
      contentValues.put("isExpired", card.isExpired() ? 1 : 0);
      // Stored as given, untrimmed; getPaymentCards trims it on read.
      contentValues.put("fk_walletId", walletId);
      database.insert("PaymentCards", null, contentValues);
    }
  }

  @Override
  public final WalletInfo getWalletDetails(String walletId) {
    final SQLiteDatabase database = getReadableDatabase();
    final Cursor cursor = database.query("WalletDetails", new String[]{"walletId", "walletName",
        "forgotPasswordUrl", "signInUrl", "logoUrl", "checkoutUrl", "maskedUserName"}, "walletId=?", new String[]{walletId}, null, null, null);
    // An unknown wallet id has no row, so null is returned.
    if (!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }
    String walletName = cursor.getString(cursor.getColumnIndex("walletName"));
    String forgotPasswordUrl = cursor.getString(cursor.getColumnIndex("forgotPasswordUrl"));
    String signInUrl = cursor.getString(cursor.getColumnIndex("signInUrl"));
    String logoUrl = cursor.getString(cursor.getColumnIndex("logoUrl"));
    String checkoutUrl = cursor.getString(cursor.getColumnIndex("checkoutUrl"));
    String maskedUserName = cursor.getString(cursor.getColumnIndex("maskedUserName"));

    cursor.close();
    // Argument order differs from saveWalletDetails; keep it matched to the WalletInfo
    // constructor.
    return new WalletInfo(walletId, walletName, signInUrl, forgotPasswordUrl,
                           logoUrl,
                           checkoutUrl,
                           maskedUserName);
  }

  @Override
  public final void deletePaymentCards(String walletId) {
    final SQLiteDatabase database = getWritableDatabase();
    // Matches fk_walletId exactly, unlike getPaymentCards, which trims both sides, so a key saved
    // with spaces is found by a trimmed read but not deleted by a trimmed id.
    database.delete("PaymentCards", "fk_walletId=?", new String[]{walletId});
  }

  @Override
  public final void deleteWalletDetails(String walletId) {
    final SQLiteDatabase database = getWritableDatabase();
    // Leaves the wallet's PaymentCards rows in place; deletePaymentCards removes those.
    database.delete("WalletDetails", "walletId=?", new String[]{walletId});
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // maskedUserName is part of the fresh schema; installs created at version 1 get it from
    // onUpgrade instead.
    db.execSQL("CREATE TABLE WalletDetails(_id INTEGER PRIMARY KEY,walletId TEXT,walletName TEXT,maskedUserName TEXT,forgotPasswordUrl TEXT,signInUrl TEXT,checkoutUrl TEXT,logoUrl TEXT)");
    db.execSQL("CREATE TABLE PaymentCards(_id INTEGER PRIMARY KEY,id TEXT,maskedAccountNumber TEXT,networkName TEXT,networkCode TEXT,isExpired INTEGER,fk_walletId TEXT, " +
                   "FOREIGN KEY (fk_walletId) REFERENCES WalletDetails(walletId))");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only the step from version 1 exists; any other older version gets no migration.
    if (oldVersion == 1) {
      db.execSQL("ALTER TABLE WalletDetails ADD COLUMN maskedUserName TEXT");
    }
  }


}
