-- The users table of one scheme; its name is that scheme's biauth.config.<scheme>.db-scheme-name.
-- pass is the password the user signs in to Keycloak with.
CREATE TABLE IF NOT EXISTS users (
    username VARCHAR(255) PRIMARY KEY,
    pass     VARCHAR(255) NOT NULL
);
