/* State/city selection events. */
