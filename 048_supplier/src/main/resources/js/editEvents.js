/* Supplier edit forms: no client-side behaviour beyond the form submits. */
