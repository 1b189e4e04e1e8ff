package com.belnoto.family.db;

/** The DAO of the hot-product answers: SearchProductActivity obtains it and never uses it, so it has no members. */
public class HotProductDTODao {
}
