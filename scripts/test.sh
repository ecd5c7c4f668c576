#!/usr/bin/env bash
# Builds biauth and runs its tests against real servers: it fetches Keycloak through Maven, starts
# it and the Consul stand-in on loopback ports, waits until Keycloak answers, runs `mvn verify`,
# and stops both after. The tests start their own Hazelcast member and H2 databases.
set -euo pipefail
cd "$(dirname "$0")/.."

KC_VERSION=26.7.3
KC_PORT=18180
CONSUL_PORT=18500
SERVERS=target/servers
KC_HOME=$SERVERS/keycloak-$KC_VERSION

mkdir -p "$SERVERS"
if [ ! -x "$KC_HOME/bin/kc.sh" ]; then
    mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
        -Dartifact=org.keycloak:keycloak-quarkus-dist:$KC_VERSION:zip -DoutputDirectory="$SERVERS"
    unzip -q -o "$SERVERS/keycloak-quarkus-dist-$KC_VERSION.zip" -d "$SERVERS"
fi
rm -rf "$KC_HOME/data"
mkdir -p "$KC_HOME/data/import"
cp keycloak/biauth-realm.json "$KC_HOME/data/import/"

pids=()
stop() { for pid in "${pids[@]}"; do kill "$pid" 2>/dev/null || true; done; wait 2>/dev/null || true; }
trap stop EXIT

"$KC_HOME/bin/kc.sh" start-dev --http-host=127.0.0.1 --http-port=$KC_PORT --import-realm \
    > "$SERVERS/keycloak.log" 2>&1 &
pids+=($!)
java stubs/ConsulKv.java $CONSUL_PORT > "$SERVERS/consul.log" 2>&1 &
pids+=($!)

for _ in $(seq 1 150); do
    if curl -sf "http://localhost:$KC_PORT/realms/biauth/.well-known/openid-configuration" > /dev/null; then
        break
    fi
    sleep 2
done
curl -sf "http://localhost:$KC_PORT/realms/biauth/.well-known/openid-configuration" > /dev/null \
    || { echo "Keycloak did not start:"; tail -30 "$SERVERS/keycloak.log"; exit 1; }

mvn -B verify
