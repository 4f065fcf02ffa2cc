/* manterobjetocomum: no behaviour beyond the forms' own submits */
