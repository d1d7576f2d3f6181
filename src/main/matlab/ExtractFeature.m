function [features, mask] = ExtractFeature(imagePath)
%EXTRACTFEATURE Features and mask of the hemorrhage in one brain CT slice.
%   [features, mask] = ExtractFeature(imagePath) reads the slice in the image file imagePath
%   (gray or RGB). mask is true on the hemorrhage. features is the row [area in pixels, mean
%   intensity, standard deviation of intensity, area as a share of the head less the skull],
%   all zeros when no hemorrhage is found.
img = imread(imagePath);
if size(img, 3) == 3
    img = rgb2gray(img);
end
img = im2double(img);

% The head is brighter than the background; its bright parts are taken over the head alone.
% graythresh gets uint8 values, and a row: so it agrees in MATLAB and Octave 7.
head = imfill(img > graythresh(im2uint8(img)), 'holes');
bright = head & img > graythresh(im2uint8(img(head)'));

% The skull is the bright region that touches the head's outer edge.
regions = bwlabel(bright);
skull = ismember(regions, regions(bwperim(head) & bright));
mask = bwareaopen(bright & ~skull, 20);

features = zeros(1, 4);
if any(mask(:))
    values = img(mask);
    features = [nnz(mask), mean(values), std(values), nnz(mask) / nnz(head & ~skull)];
end
