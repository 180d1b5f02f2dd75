#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aar is unpacked into its own folder and its classes join the
# app's (the tests' own AARs join the test classes). Debian's aapt then makes R and the resource
# package that Robolectric loads.
# Arguments: the AAR folder, the classes folder, the test classes folder, the R folder, the .ap_.
set -euo pipefail
aars="$1"; classes="$2"; test_classes="$3"; r_dir="$4"; resource_apk="$5"
mkdir -p "$classes" "$test_classes" "$r_dir"
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case "$(basename "$dir")" in
    monitor|espresso-idling-resource) out="$test_classes" ;;
    *) out="$classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  # This aapt refuses <id name="x"/> in values.xml, and its framework-res lacks android:lStar.
  values="$dir/res/values/values.xml"
  if [ -f "$values" ]; then
    sed -i -E 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g; /android:lStar/d' "$values"
  fi
done
libraries=(core fragment activity lifecycle-runtime lifecycle-viewmodel savedstate)
res_args=()
for library in "${libraries[@]}"; do res_args+=(-S "$aars/$library/res"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages androidx.core:androidx.fragment:androidx.activity:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r_dir" -F "$resource_apk"
